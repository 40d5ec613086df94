package tb.model;

public class Offset3 {
    public float offsetX;
    public float offsetY;
    public float offsetZ;

    public static Offset3Builder builder() {
        return new Offset3Builder();
    }

    public enum OpenState {
        OPEN, CLOSE
    }

    public static class Offset3Builder {
        private float offsetX;
        private float offsetY;
        private float offsetZ;

        public Offset3Builder offsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Offset3Builder offsetZ(float offsetZ) {
            this.offsetZ = offsetZ;
            return this;
        }

        public Offset3Builder offsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Offset3 build() {
            Offset3 offset = new Offset3();
            offset.offsetX = offsetX;
            offset.offsetY = offsetY;
            offset.offsetZ = offsetZ;
            return offset;
        }
    }
}
