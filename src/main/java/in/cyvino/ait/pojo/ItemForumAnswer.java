/*
 * Carries one forum answer as eight strings plus an array of image URL strings, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * reordering one side without the other corrupts every field after the change. ItemForumQuestion
 * embeds lists of these objects inside its own parcel.
 */
package in.cyvino.ait.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemForumAnswer implements Parcelable {
    private String id;
    private String question;
    private String itemAnswers;
    private String[] imageUrl;
    private String date;
    private String userId;
    private String userName;
    private String userImageUrl;
    private String answerRating;


    /**
     * Android uses this factory to rebuild single instances and arrays from a Parcel;
     * ItemForumQuestion hands it to readTypedList to rebuild its answer list.
     */
    public static final Creator<ItemForumAnswer> CREATOR = new Creator<ItemForumAnswer>() {
        @Override
        public ItemForumAnswer createFromParcel(Parcel in) {
            return new ItemForumAnswer(in);
        }

        @Override
        public ItemForumAnswer[] newArray(int size) {
            return new ItemForumAnswer[size];
        }
    };

    protected ItemForumAnswer(Parcel in) {
        id = in.readString();
        question = in.readString();
        itemAnswers = in.readString();
        // Reads the length-prefixed block that writeStringArray produces below, so both calls must
        // stay in the same slot of the field order.
        imageUrl = in.createStringArray();
        date = in.readString();
        userId = in.readString();
        userName = in.readString();
        userImageUrl = in.readString();
        answerRating = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(question);
        dest.writeString(itemAnswers);
        dest.writeStringArray(imageUrl);
        dest.writeString(date);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userImageUrl);
        dest.writeString(answerRating);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Stores the array reference as given, so later changes to the caller's array show through
     * getImageUrl.
     */
    public ItemForumAnswer(String id, String question, String itemAnswers, String[] imageUrl, String date, String userId, String userName, String userImageUrl, String answerRating) {
        this.id = id;
        this.question = question;
        this.itemAnswers = itemAnswers;
        this.imageUrl = imageUrl;
        this.date = date;
        this.userId = userId;
        this.userName = userName;
        this.userImageUrl = userImageUrl;
        this.answerRating = answerRating;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getItemAnswers() {
        return itemAnswers;
    }

    public String[] getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getAnswerRating() {
        return answerRating;
    }
}
