package tb.model;

public class LootItem {
    public int itemId;
    public int positionX;
    public int positionY;
    public String lootType;

    private LootItem(LootItemBuilder builder) {
        this.itemId = builder.itemId;
        this.positionX = builder.positionX;
        this.positionY = builder.positionY;
        this.lootType = builder.lootType;
    }

    public static LootItemBuilder builder() {
        return new LootItemBuilder();
    }

    public static class LootItemBuilder {
        private int itemId;
        private int positionX;
        private int positionY;
        private String lootType;

        public LootItemBuilder itemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public LootItemBuilder positionX(int positionX) {
            this.positionX = positionX;
            return this;
        }

        public LootItemBuilder positionY(int positionY) {
            this.positionY = positionY;
            return this;
        }

        public LootItemBuilder lootType(String lootType) {
            this.lootType = lootType;
            return this;
        }

        public LootItem build() {
            return new LootItem(this);
        }
    }
}
