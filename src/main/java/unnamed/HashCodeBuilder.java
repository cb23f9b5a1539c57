package unnamed;

/**
 * Builder for building a {@code hashCode}.
 */
public final class HashCodeBuilder {

    private int hash = 0;

    private final int multiplier;

    /**
     * Starts at 17 and multiplies by 37 for each value. Appending 5 and then 3 gives
     * (17*37+5)*37+3 = 23461. Arithmetic wraps on int overflow.
     */
    public HashCodeBuilder() {
        this.multiplier = 37;
        hash = 17;
    }

    /**
     * Appends the hash code for an object or for a {@code byte[]}, {@code short[]}, {@code int[]},
     * {@code long[]}, {@code char[]}, {@code boolean[]}, {@code double[]}, {@code float[]} or
     * {@code Object[]}.
     *
     * <p>If the value is {@code null}, the multiplier will be applied to hash.
     *
     * @param obj
     *         The object or array for which the hash code is calculated
     * @return Builder for building {@code hashCode}
     */
    public HashCodeBuilder append(Object obj) {
        // Non-arrays use their own hashCode. Arrays are hashed element by element, so arrays with
        // equal contents hash alike. An empty array leaves hash unchanged, while null still
        // multiplies it.
        if ((null == obj) || (!obj.getClass().isArray())) {
            // null adds 0, so null and an object whose hashCode is 0 give the same result.
            this.hash = this.multiplier * this.hash + (null == obj ? 0 : obj.hashCode());

            return this;
        }

        if (obj instanceof long[]) {
            final long[] array = (long[]) obj;

            if (null != array) {
                for (long element : array) {
                    this.appendLong(element);
                }
                return this;
            }
        } else if (obj instanceof int[]) {
            final int[] array = (int[]) obj;

            if (null != array) {
                for (int element : array) {
                    this.hash = this.multiplier * this.hash + element;
                }
                return this;
            }
        } else if (obj instanceof short[]) {
            final short[] array = (short[]) obj;

            if (null != array) {
                for (short element : array) {
                    this.hash = this.multiplier * this.hash + element;
                }
                return this;
            }
        } else if (obj instanceof char[]) {
            final char[] array = (char[]) obj;

            if (null != array) {
                for (char element : array) {
                    this.hash = this.multiplier * this.hash + element;
                }
                return this;
            }
        } else if (obj instanceof byte[]) {
            final byte[] array = (byte[]) obj;

            if (null != array) {
                for (byte element : array) {
                    this.hash = this.multiplier * this.hash + element;
                }
                return this;
            }
        } else if (obj instanceof double[]) {
            final double[] array = (double[]) obj;

            if (null != array) {
                for (double element : array) {
                    // Doubles use their bit pattern folded as a long, so 0.0 and -0.0 hash
                    // differently.
                    this.appendLong(Double.doubleToLongBits(element));
                }
                return this;
            }
        } else if (obj instanceof float[]) {
            final float[] array = (float[]) obj;

            if (null != array) {
                for (float element : array) {
                    // Floats use their bit pattern, so 0.0f and -0.0f differ. floatToIntBits maps
                    // every NaN to one value.
                    this.hash = this.multiplier * this.hash + Float.floatToIntBits(element);
                }
                return this;
            }
        } else if (obj instanceof boolean[]) {
            final boolean[] array = (boolean[]) obj;

            if (null != array) {
                for (boolean element : array) {
                    // true adds 0 and false adds 1.
                    this.hash = this.multiplier * this.hash + (element ? 0 : 1);
                }
                return this;
            }
        } else {
            // Arrays of any reference type, nested arrays included, recurse through appendAll.
            // Their elements are folded into the same hash.
            return this.appendAll((Object[]) obj);
        }

        this.hash = this.multiplier * this.hash;
        return this;
    }

    /**
     * Appends hash code computed from an {@code Object[]}.
     *
     * <p>If array is {@code null}, the multiplier will be applied to hash.
     *
     * @param array
     *         The {@code Object[]} for which the hash code is calculated
     * @return Builder for building {@code hashCode}
     */
    public HashCodeBuilder appendAll(Object[] array) {
        if (array == null) {
            // Same effect as appending a single null: multiplies by 37 and adds 0.
            hash = this.multiplier * hash;

            return this;
        }

        for (int i = 0; i < array.length; ++i) {
            this.append(array[i]);
        }

        return this;
    }

    /**
     * Returns the built {@code hashCode}.
     *
     * @return the built {@code hashCode}
     */
    @Override
    public int hashCode() {
        return hash;
    }

    /**
     * Returns the built {@code hashCode}.
     *
     * @return the built {@code hashCode}
     */
    public int getHashCode() {
        return hash;
    }

    private HashCodeBuilder appendLong(long v) {
        // Folds the high 32 bits into the low ones. The shift is signed, so -1L gives (int)(-1 ^
        // -1) = 0.
        this.hash = this.multiplier * this.hash + (int) (v ^ (v >> 32));
        return this;
    }

}
