/*
 * Carries one project or seminar card as a Parcelable, so it can be passed inside an Intent or
 * Bundle. writeToParcel flattens the ten fields, and CREATOR rebuilds them through the protected
 * Parcel constructor. A Parcel is read back strictly in sequence, so adding, removing or
 * reordering a field in only one of the two shifts every later value into the wrong field.
 */
package in.cyvino.ait.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project (code 0) or seminar (code 1) card. type 1 marks a premium item, and image holds
 * Base64 image data.
 */
public class ItemProduct implements Parcelable {
    private int id;
    private String name;
    private String description;
    private int count;
    private String image;
    private int type;
    private String year;
    private String price;
    private int code;
    private String eeeOrNot;

    /**
     * Takes the values in field order; adjacent Strings such as year and price would still compile
     * if swapped.
     */
    public ItemProduct(int id, String name, String description, int count, String image, int type,
                       String year, String price, int code, String eeeOrNot) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.count = count;
        this.image = image;
        this.type = type;
        this.year = year;
        this.price = price;
        this.code = code;
        this.eeeOrNot = eeeOrNot;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only sizes an
     * empty array.
     */
    public static final Creator<ItemProduct> CREATOR = new Creator<ItemProduct>() {
        @Override
        public ItemProduct createFromParcel(Parcel in) {
            return new ItemProduct(in);
        }

        @Override
        public ItemProduct[] newArray(int size) {
            return new ItemProduct[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel.
     */
    protected ItemProduct(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        count = in.readInt();
        image = in.readString();
        type = in.readInt();
        year = in.readString();
        price = in.readString();
        code = in.readInt();
        eeeOrNot = in.readString();
    }

    /**
     * The four ints (id, count, type and code) go through writeInt and the six Strings through
     * writeString, interleaved in field order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeString(image);
        dest.writeInt(type);
        dest.writeString(year);
        dest.writeString(price);
        dest.writeInt(code);
        dest.writeString(eeeOrNot);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel carries no file descriptors.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public int getCode() {
        return code;
    }

    public String getEEEOrNot() {
        return eeeOrNot;
    }
}
