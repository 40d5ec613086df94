package tb.model;

import com.google.gson.annotations.SerializedName;

public class Condition {
    @SerializedName("type")
    public ConditionType type;
    @SerializedName("value")
    public int value;
    @SerializedName("random")
    public boolean random;
    @SerializedName("randomRange")
    public float randomRange = 0.1f;
    @SerializedName("optionalValue")
    public String optionalValue;

    public transient int resolvedValue;

    public void resolve() {
        if (random) {
            int min = (int) (value * (1f - randomRange));
            int max = (int) (value * (1f + randomRange));
            this.resolvedValue = min + (int) (Math.random() * (max - min + 1));
        } else {
            this.resolvedValue = value;
        }
    }

    public enum ConditionType {
        TIME,
        HEALTH_BIGGER,
        HEALTH_SMALLER,
        MANA_BIGGER,
        MANA_SMALLER,
        TARGET,
        TARGET_AREA_1x1,
        PLAYER_AREA_1x1,
        TARGET_HEALTH_SMALLER_PERC,
        PARTY_AREA_HEALTH_SMALLER_PERC,
        FRIEND_HEALTH_SMALLER_PERC,
    }

    public static ConditionBuilder builder() {
        return new ConditionBuilder();
    }

    public static class ConditionBuilder {
        private ConditionType type;
        private int value;
        private boolean random = false;
        private float randomRange = 0.1f;
        private String optionalValue;

        public ConditionBuilder setType(ConditionType type) {
            this.type = type;
            return this;
        }

        public ConditionBuilder setValue(int value) {
            this.value = value;
            return this;
        }

        public ConditionBuilder setRandom(boolean random) {
            this.random = random;
            return this;
        }

        public ConditionBuilder setRandomRange(float randomRange) {
            this.randomRange = randomRange;
            return this;
        }

        public ConditionBuilder setOptionalValue(String optionalValue) {
            this.optionalValue = optionalValue;
            return this;
        }

        public Condition build() {
            Condition condition = new Condition();
            condition.type = type;
            condition.value = value;
            condition.resolvedValue = value;
            condition.random = random;
            condition.randomRange = randomRange;
            condition.optionalValue = optionalValue;
            return condition;
        }
    }
}
