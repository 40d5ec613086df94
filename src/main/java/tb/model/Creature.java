package tb.model;

public class Creature {
    public int defense;
    public String name;
    public String dialogue;
    public int creatureId;
    public String guildName;
    public String creatureType;
    public int maxHealth;
    public int positionY;
    public int health;
    public String ownerName;
    public int positionX;
    public Integer summonerId;
    public int outfitId;

    private Creature(CreatureBuilder builder) {
        this.positionX = builder.positionX;
        this.positionY = builder.positionY;
        this.health = builder.health;
        this.maxHealth = builder.maxHealth;
        this.defense = builder.defense;
        this.outfitId = builder.outfitId;
        this.creatureType = builder.creatureType;
        this.creatureId = builder.creatureId;
        this.name = builder.name;
        this.ownerName = builder.ownerName;
        this.guildName = builder.guildName;
        this.summonerId = builder.summonerId;
        this.dialogue = builder.dialogue;
    }

    public static CreatureBuilder builder() {
        return new CreatureBuilder();
    }

    public static class CreatureBuilder {
        private int positionX;
        private int positionY;
        private int health;
        private int maxHealth;
        private int defense;
        private int outfitId;
        private String creatureType;
        private int creatureId;
        private String name;
        private String ownerName;
        private String guildName;
        private Integer summonerId;
        private String dialogue;

        public CreatureBuilder positionX(int positionX) {
            this.positionX = positionX;
            return this;
        }

        public CreatureBuilder dialogue(String dialogue) {
            this.dialogue = dialogue;
            return this;
        }

        public CreatureBuilder positionY(int positionY) {
            this.positionY = positionY;
            return this;
        }

        public CreatureBuilder health(int health) {
            this.health = health;
            return this;
        }

        public CreatureBuilder maxHealth(int maxHealth) {
            this.maxHealth = maxHealth;
            return this;
        }

        public CreatureBuilder defense(int defense) {
            this.defense = defense;
            return this;
        }

        public CreatureBuilder outfitId(int outfitId) {
            this.outfitId = outfitId;
            return this;
        }

        public CreatureBuilder creatureType(String creatureType) {
            this.creatureType = creatureType;
            return this;
        }

        public CreatureBuilder creatureId(int creatureId) {
            this.creatureId = creatureId;
            return this;
        }

        public CreatureBuilder name(String name) {
            this.name = name;
            return this;
        }

        public CreatureBuilder ownerName(String ownerName) {
            this.ownerName = ownerName;
            return this;
        }

        public CreatureBuilder guildName(String guildName) {
            this.guildName = guildName;
            return this;
        }

        public CreatureBuilder summonerId(Integer summonerId) {
            this.summonerId = summonerId;
            return this;
        }

        public Creature build() {
            return new Creature(this);
        }
    }
}
