/*
 * Carries one forum question with its answers and image URLs, and parcels it for Android.
 * writeToParcel and the Parcel constructor must keep the same field order. The answer list sits in
 * the middle of that order: each answer is written by its own writeToParcel and rebuilt through
 * ItemForumAnswer.CREATOR.
 */
package in.cyvino.ait.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ItemForumQuestion implements Parcelable {
    private String id;
    private String question;
    /**
     * Starts as an empty list because readTypedList fills an existing list instead of returning a
     * new one; the public constructor replaces it with the caller's list.
     */
    private List<ItemForumAnswer> itemForumAnswers = new ArrayList<>();
    private String[] imageUrl;
    private String date;

    public static final Creator<ItemForumQuestion> CREATOR = new Creator<ItemForumQuestion>() {
        @Override
        public ItemForumQuestion createFromParcel(Parcel in) {
            return new ItemForumQuestion(in);
        }

        @Override
        public ItemForumQuestion[] newArray(int size) {
            return new ItemForumQuestion[size];
        }
    };

    protected ItemForumQuestion(Parcel in) {
        id = in.readString();
        question = in.readString();
        in.readTypedList(itemForumAnswers, ItemForumAnswer.CREATOR);
        imageUrl = in.createStringArray();
        date = in.readString();
    }

    public ItemForumQuestion(String id, String question, List<ItemForumAnswer> itemForumAnswers, String[] imageUrl, String date) {
        this.id = id;
        this.question = question;
        this.itemForumAnswers = itemForumAnswers;
        this.imageUrl = imageUrl;
        this.date = date;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(question);
        dest.writeTypedList(itemForumAnswers);
        dest.writeStringArray(imageUrl);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the stored list itself, so adding to it changes this question.
     */
    public List<ItemForumAnswer> getItemForumAnswers() {
        return itemForumAnswers;
    }

    public String[] getImageUrl() {
        return imageUrl;
    }

    public String getDate() {
        return date;
    }
}
