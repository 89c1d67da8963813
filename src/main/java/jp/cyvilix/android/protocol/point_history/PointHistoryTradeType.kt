/*
 * Lets each kind of point-history trade be passed between Android components through a Parcel, as
 * one variant of a closed set. The variants come in two forms. Data classes carry a nullable title
 * and a non-null icon URL, and write them as two strings in a fixed order. Objects hold no state,
 * so they write one int and read it back, always returning the same shared instance. For every
 * variant, the reads in createFromParcel must match the writes in writeToParcel in count, type and
 * order, or later values in the same parcel are read from the wrong place.
 */
package jp.cyvilix.android.protocol.point_history

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * Because the class is sealed, a `when` over its subclasses can be exhaustive. Each subclass
 * declares its own CREATOR, because Parcel looks up the static CREATOR field of the concrete class
 * whose name it stored with the value.
 */
sealed class PointHistoryTradeType : Parcelable {
    /**
     * Equality and hashCode come from both fields. A null title is allowed, but the icon URL must
     * always be present.
     */
    data class TradeType131(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField
            val CREATOR: Creator<TradeType131>
                = object : Creator<TradeType131> {
                    // Reads the title first and then the icon URL, matching writeToParcel.
                    // Example: TradeType131(null, "icon.png") is written as a null-string entry
                    // followed by "icon.png", and reads back as title null, icon "icon.png". If
                    // the second entry is null, `!!` throws a NullPointerException.
                    override fun createFromParcel(parcel: Parcel): TradeType131
                        = TradeType131(parcel.readString(), parcel.readString()!!)

                    // Gives an array of nulls of the requested size; Parcel fills it in when it
                    // unpacks arrays of this type.
                    override fun newArray(size: Int): Array<TradeType131?>
                        = arrayOfNulls(size)
            }
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int
            = 0

        /**
         * writeString accepts null, so a missing title still takes up one entry, which keeps the
         * icon URL in second place.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * A stateless singleton variant that is compared by identity, so its parceled form carries no
     * data of its own.
     */
    object TradeType175 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType175>
                = object : Creator<TradeType175> {
            override fun createFromParcel(parcel: Parcel): TradeType175 {
                // Consumes the single int written by writeToParcel so the next value in a shared
                // parcel starts in the right place. The value is not checked, so any int is
                // accepted.
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                // Returns the existing instance rather than a new one, so `===` and `when`
                // branches still match after the value crosses a Parcel.
                return TradeType175
            }

            override fun newArray(size: Int): Array<TradeType175?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The constant written here must stay paired with the readInt in createFromParcel.
            // Removing only one side would shift every later read in the parcel.
            dest.writeInt(1)
        }
    }

    /**
     * Uses the same one-int layout as TradeType175; only the class name stored by Parcel tells the
     * two apart.
     */
    object TradeType174 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType174>
                = object : Creator<TradeType174> {
            // Reads and discards the int so the parcel stays balanced, then hands back the
            // singleton.
            override fun createFromParcel(parcel: Parcel): TradeType174 {
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType174
            }

            override fun newArray(size: Int): Array<TradeType174?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Uses the same two-string layout as TradeType131, but it is a separate class, so equal fields
     * across the two types never make them equal.
     */
    data class TradeType176(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField
            val CREATOR: Creator<TradeType176>
                = object : Creator<TradeType176> {
                    // The `!!` on the icon read makes a parcel with a null second string fail
                    // here, not later when the field is used.
                    override fun createFromParcel(parcel: Parcel): TradeType176
                        = TradeType176(parcel.readString(), parcel.readString()!!)

                    override fun newArray(size: Int): Array<TradeType176?>
                        = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
            = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * The fields and layout match TradeType176, yet the two types stay distinct for equality and
     * `when` matching.
     */
    data class TradeType176Minus(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField
            val CREATOR: Creator<TradeType176Minus>
                    = object : Creator<TradeType176Minus> {
                // Title is read first and may be null; the icon is read second and must not be.
                override fun createFromParcel(parcel: Parcel): TradeType176Minus
                        = TradeType176Minus(parcel.readString(), parcel.readString()!!)

                override fun newArray(size: Int): Array<TradeType176Minus?>
                        = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
                = 0

        /**
         * The write order is title, then icon, and it must match the read order in CREATOR above.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * A stateless variant; parceling it costs a single int.
     */
    object TradeType214 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType214>
                = object : Creator<TradeType214> {
            // The int read here is thrown away; the only thing kept is which class it belongs to.
            override fun createFromParcel(parcel: Parcel): TradeType214 {
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType214
            }

            override fun newArray(size: Int): Array<TradeType214?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Uses the same one-int marker layout as the other object variants.
     */
    object TradeType193 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType193>
                = object : Creator<TradeType193> {
            override fun createFromParcel(parcel: Parcel): TradeType193 {
                // Reads the marker int written by writeToParcel so later reads stay aligned.
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType193
            }

            override fun newArray(size: Int): Array<TradeType193?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * A singleton variant; after a round trip it is the same instance, not a copy.
     */
    object TradeType132 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType132>
                = object : Creator<TradeType132> {
            override fun createFromParcel(parcel: Parcel): TradeType132 {
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType132
            }

            override fun newArray(size: Int): Array<TradeType132?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        /**
         * This int is the whole payload for the variant.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * A stateless variant that follows the same marker-int pattern.
     */
    object TradeType133 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType133>
                = object : Creator<TradeType133> {
            override fun createFromParcel(parcel: Parcel): TradeType133 {
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                // Whatever int was read, the result is always the shared TradeType133 object.
                return TradeType133
            }

            override fun newArray(size: Int): Array<TradeType133?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * A data-carrying variant that uses the two-string layout with a nullable title.
     */
    data class TradeType134(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField
            val CREATOR: Creator<TradeType134>
                = object : Creator<TradeType134> {
                    // The arguments are read in order, so the title read must stay before the icon
                    // read.
                    override fun createFromParcel(parcel: Parcel): TradeType134
                        = TradeType134(parcel.readString(), parcel.readString()!!)

                    override fun newArray(size: Int): Array<TradeType134?>
                        = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
            = 0

        /**
         * Writes exactly two strings, so readers of any value that follows expect it after the
         * icon URL.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * A stateless variant that parcels as a single int.
     */
    object TradeType184 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType184>
                = object : Creator<TradeType184> {
            override fun createFromParcel(parcel: Parcel): TradeType184 {
                // Reading the int keeps the parcel position in step with the single writeInt
                // below.
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType184
            }

            override fun newArray(size: Int): Array<TradeType184?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Another marker-only singleton variant.
     */
    object TradeType179 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType179>
                = object : Creator<TradeType179> {
            override fun createFromParcel(parcel: Parcel): TradeType179 {
                // The int read here is unused; what matters is that it is consumed.
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType179
            }

            override fun newArray(size: Int): Array<TradeType179?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * The two-string layout again; because the title is nullable, display code must handle a
     * missing title.
     */
    data class TradeType082(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField
            val CREATOR: Creator<TradeType082>
                = object : Creator<TradeType082> {
                    // If the parcel holds a null where the icon URL belongs, this throws during
                    // unparceling.
                    override fun createFromParcel(parcel: Parcel): TradeType082
                        = TradeType082(parcel.readString(), parcel.readString()!!)

                    override fun newArray(size: Int): Array<TradeType082?>
                        = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
            = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * The fields and parcel layout are the same as TradeType082, but it is a separate type.
     */
    data class TradeType083(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField val CREATOR: Creator<TradeType083>
                = object : Creator<TradeType083> {
                    // Reads title then icon, in the order used by writeToParcel.
                    override fun createFromParcel(parcel: Parcel): TradeType083
                            = TradeType083(parcel.readString(), parcel.readString()!!)

                    override fun newArray(size: Int): Array<TradeType083?>
                            = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * A data-carrying variant that uses the shared two-string layout.
     */
    data class TradeType071(val titleString: String?, val iconUrlString: String) : PointHistoryTradeType() {
        companion object {
            @JvmField val CREATOR: Creator<TradeType071>
                = object : Creator<TradeType071> {
                    override fun createFromParcel(parcel: Parcel): TradeType071
                            = TradeType071(parcel.readString(), parcel.readString()!!)

                    override fun newArray(size: Int): Array<TradeType071?>
                            = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int
                = 0

        /**
         * The title is written even when it is null, so the icon URL always stays second.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(titleString)
            dest.writeString(iconUrlString)
        }
    }

    /**
     * A stateless singleton that parcels as one int.
     */
    object TradeType188 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType188>
                = object : Creator<TradeType188> {
            override fun createFromParcel(parcel: Parcel): TradeType188 {
                // Consumes the marker int so any following values are read from the right place.
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType188
            }

            override fun newArray(size: Int): Array<TradeType188?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * Another marker-only variant; equality is identity.
     */
    object TradeType185 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType185>
                = object : Creator<TradeType185> {
            override fun createFromParcel(parcel: Parcel): TradeType185 {
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType185
            }

            override fun newArray(size: Int): Array<TradeType185?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        /**
         * The one int written here must match the single readInt in its CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * A stateless variant that uses the same one-int layout.
     */
    object TradeType056 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType056>
                = object : Creator<TradeType056> {
            override fun createFromParcel(parcel: Parcel): TradeType056 {
                // The value is read only to advance the parcel, and it is not compared with
                // anything.
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType056
            }

            override fun newArray(size: Int): Array<TradeType056?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    /**
     * The last marker-only variant; like the others, it returns its shared instance when
     * unparceled.
     */
    object TradeType053 : PointHistoryTradeType() {
        @JvmField
        val CREATOR: Creator<TradeType053>
                = object : Creator<TradeType053> {
            override fun createFromParcel(parcel: Parcel): TradeType053 {
                @Suppress("UNUSED_VARIABLE") val dummy = parcel.readInt()
                return TradeType053
            }

            override fun newArray(size: Int): Array<TradeType053?>
                    = arrayOfNulls(size)
        }

        override fun describeContents(): Int
                = 0

        /**
         * The constant here is paired with the discarded readInt in this variant's CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }
}
