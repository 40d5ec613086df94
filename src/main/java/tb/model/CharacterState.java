package tb.model;

public class CharacterState {
    public int positionX;
    public int positionY;
    public int positionZ;
    public int level;
    public int characterId;
    public int maxHealth;
    public String className;
    public int experience;
    public String vocation;
    public String outfit;
    public String guildName;
    public int mana;
    public String title;
    public long lastSeenMillis;

    private CharacterState(CharacterBuilder builder) {
        this.positionX = builder.positionX;
        this.positionY = builder.positionY;
        this.positionZ = builder.positionZ;
        this.level = builder.level;
        this.characterId = builder.characterId;
        this.maxHealth = builder.maxHealth;
        this.className = builder.className;
        this.experience = builder.experience;
        this.vocation = builder.vocation;
        this.outfit = builder.outfit;
        this.guildName = builder.guildName;
        this.mana = builder.mana;
        this.title = builder.title;
        this.lastSeenMillis = builder.lastSeenMillis;
    }

    public static CharacterBuilder builder() {
        return new CharacterBuilder();
    }

    public static class CharacterBuilder {
        private int positionX;
        private int positionY;
        private int positionZ;
        private int level;
        private int characterId;
        private int maxHealth;
        private String className;
        private int experience;
        private String vocation;
        private String outfit;
        private String guildName;
        private int mana;
        private String title;
        private long lastSeenMillis;

        public CharacterBuilder positionX(int positionX) {
            this.positionX = positionX;
            return this;
        }

        public CharacterBuilder positionY(int positionY) {
            this.positionY = positionY;
            return this;
        }

        public CharacterBuilder positionZ(int positionZ) {
            this.positionZ = positionZ;
            return this;
        }

        public CharacterBuilder level(int level) {
            this.level = level;
            return this;
        }

        public CharacterBuilder characterId(int characterId) {
            this.characterId = characterId;
            return this;
        }

        public CharacterBuilder maxHealth(int maxHealth) {
            this.maxHealth = maxHealth;
            return this;
        }

        public CharacterBuilder className(String className) {
            this.className = className;
            return this;
        }

        public CharacterBuilder experience(int experience) {
            this.experience = experience;
            return this;
        }

        public CharacterBuilder vocation(String vocation) {
            this.vocation = vocation;
            return this;
        }

        public CharacterBuilder outfit(String outfit) {
            this.outfit = outfit;
            return this;
        }

        public CharacterBuilder guildName(String guildName) {
            this.guildName = guildName;
            return this;
        }

        public CharacterBuilder mana(int mana) {
            this.mana = mana;
            return this;
        }

        public CharacterBuilder title(String title) {
            this.title = title;
            return this;
        }

        public CharacterBuilder lastSeenMillis(long lastSeenMillis) {
            this.lastSeenMillis = lastSeenMillis;
            return this;
        }

        public CharacterState build() {
            return new CharacterState(this);
        }
    }
}
