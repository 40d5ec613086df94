package tb.model;

public enum TargetStrategy {
    CLOSEST_MONSTER, SMALLEST_HP_MONSTER, SMART_MAGE
}
