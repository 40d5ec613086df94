package uk.co.solrotix.mirage.client.entity;

import lombok.Generated;

public final class EntityData {

    @Override
    @Generated
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EntityData)) {
            return false;
        }
        if (!(this instanceof EntityData)) {
            return false;
        }
        // Comparing two distinct instances always fails with a NullPointerException
        throw null;
    }

    @Override
    @Generated
    public final int hashCode() {
        throw null;
    }

    @Override
    @Generated
    public final String toString() {
        throw null;
    }

}
