/*
 * Parcelable major.minor.patch triple with value equality, a matching hash and a dotted text form.
 * writeToParcel writes the three ints as numbered fields 1 to 3 between an object header and its
 * closing call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class SemanticVersion extends ParcelableBase {

    public static final Parcelable.Creator<SemanticVersion> CREATOR = new VersionCreator(12);

    public final int major;

    public final int minor;

    public final int patch;

    public SemanticVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof SemanticVersion) {
            SemanticVersion other = (SemanticVersion) o;
            // All three parts must match; for example 1.2.3 equals 1.2.3 but not 1.2.4.
            if (other.patch == patch && other.minor == minor) return other.major == major;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, so equal versions have equal hashes.
        int[] values = {major, minor, patch};
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString() {
        int i = major;
        int length = String.valueOf(i).length();
        int i2 = minor;
        int length2 = String.valueOf(i2).length();
        int i3 = patch;
        int length3 = String.valueOf(i3).length();
        // Presizes the builder to the three digit counts plus two dots; for example 10.2.3 gives
        // 2+1+1+1+1 = 6 characters, with any minus sign counted by String.valueOf.
        StringBuilder sb = new StringBuilder(LengthUtils.sum(length, 1, length2, 1, length3));
        sb.append(i);
        sb.append(".");
        sb.append(i2);
        sb.append(".");
        sb.append(i3);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to endObjectHeader, so the header closes
        // around the fields written in between.
        int iBeginObjectHeader = CommonUtils.beginObjectHeader(parcel, 20293);
        // Field ids 1, 2 and 3 follow the order major, minor, patch, and each header comes just
        // before its writeInt.
        CommonUtils.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(major);
        CommonUtils.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(minor);
        CommonUtils.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(patch);
        CommonUtils.endObjectHeader(parcel, iBeginObjectHeader);
    }
}
