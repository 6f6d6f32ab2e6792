package com.daltedex.ads.naga.view;

/**
 * Immutable pair of strings usable as a map key; both values must be non-null for equals and
 * hashCode.
 */
public class StringPair {
    public final String first;

    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof StringPair) {
            StringPair other = (StringPair) o;
            return first.equals(other.first) && second.equals(other.second);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Order matters: swapping first and second usually gives a different hash.
        return (first.hashCode() + 187) * 17 + second.hashCode();
    }
}
