package tb.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Hotkey {
    @SerializedName("hotkeyType")
    public HotkeyType type;
    @SerializedName("conditionals")
    public List<Condition> conditionals = new ArrayList<>();
    @SerializedName("priority")
    public int priority;

    public transient long lastUsedMillis;

    public void update(long timeNow) {
        this.lastUsedMillis = timeNow;
        for (Condition conditional : conditionals) {
            conditional.resolve();
        }
    }

    public boolean hasFriendHealthCondition() {
        return conditionals.stream().anyMatch(c -> c.type == Condition.ConditionType.FRIEND_HEALTH_SMALLER_PERC);
    }

    public enum HotkeyType {
        HOTKEY_A, HOTKEY_B, HOTKEY_C, HOTKEY_D, HOTKEY_E, HOTKEY_F,
        HOTKEY_SPELL_A, HOTKEY_SPELL_B, HOTKEY_SPELL_C;
    }

    public static HotkeyBuilder builder() {
        return new HotkeyBuilder();
    }

    public static class HotkeyBuilder {
        private int priority;
        private HotkeyType type;

        private List<Condition> conditionals;

        public HotkeyBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public HotkeyBuilder setType(HotkeyType type) {
            this.type = type;
            return this;
        }

        public HotkeyBuilder setConditionals(List<Condition> conditionals) {
            this.conditionals = conditionals;
            return this;
        }

        public Hotkey build() {
            Hotkey hotkey = new Hotkey();
            hotkey.priority = priority;
            hotkey.type = type;
            hotkey.conditionals = conditionals != null ? conditionals : new ArrayList<>();
            hotkey.lastUsedMillis = 0L;
            return hotkey;
        }
    }
}
