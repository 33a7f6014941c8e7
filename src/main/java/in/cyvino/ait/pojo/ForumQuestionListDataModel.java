/*
 * Holds one forum question row: the question text, its time, its answer and view counts, and the
 * asking user's id and name. Each field has a getter and setter with no checks. Being
 * Serializable, a whole row can be written and restored by Java serialization; ints start at 0 and
 * Strings at null.
 */
package in.cyvino.ait.pojo;

import java.io.Serializable;

/**
 * A forum question row. datetime is "yyyy-MM-dd HH:mm:ss"; uid is the asking user's id.
 */
public class ForumQuestionListDataModel implements Serializable {
    private int id;
    private String qustion;
    /**
     * Stored as given; nothing here parses it or checks its format.
     */
    private String datetime;
    private int ansCount;
    private int viewCount;
    private int uid;
    private String username;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQustion() {
        return qustion;
    }

    public void setQustion(String qustion) {
        this.qustion = qustion;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getAnsCount() {
        return ansCount;
    }

    public void setAnsCount(int ansCount) {
        this.ansCount = ansCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
