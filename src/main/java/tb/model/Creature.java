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

        public CreatureBuilder setPositionX(int positionX) {
            this.positionX = positionX;
            return this;
        }

        public CreatureBuilder setDialogue(String dialogue) {
            this.dialogue = dialogue;
            return this;
        }

        public CreatureBuilder setPositionY(int positionY) {
            this.positionY = positionY;
            return this;
        }

        public CreatureBuilder setHealth(int health) {
            this.health = health;
            return this;
        }

        public CreatureBuilder setMaxHealth(int maxHealth) {
            this.maxHealth = maxHealth;
            return this;
        }

        public CreatureBuilder setDefense(int defense) {
            this.defense = defense;
            return this;
        }

        public CreatureBuilder setOutfitId(int outfitId) {
            this.outfitId = outfitId;
            return this;
        }

        public CreatureBuilder setCreatureType(String creatureType) {
            this.creatureType = creatureType;
            return this;
        }

        public CreatureBuilder setCreatureId(int creatureId) {
            this.creatureId = creatureId;
            return this;
        }

        public CreatureBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CreatureBuilder setOwnerName(String ownerName) {
            this.ownerName = ownerName;
            return this;
        }

        public CreatureBuilder setGuildName(String guildName) {
            this.guildName = guildName;
            return this;
        }

        public CreatureBuilder setSummonerId(Integer summonerId) {
            this.summonerId = summonerId;
            return this;
        }

        public Creature build() {
            return new Creature(this);
        }
    }
}
