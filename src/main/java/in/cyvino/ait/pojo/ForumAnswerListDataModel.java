/*
 * Holds one answer row of a forum question in six mutable fields with no checks: Strings start
 * null and ints start at 0 until their setters run. Unlike the question row, it does not implement
 * Serializable.
 */
package in.cyvino.ait.pojo;

/**
 * An answer row of a forum question. datetime is "yyyy-MM-dd HH:mm:ss".
 */
public class ForumAnswerListDataModel {
    private int id;
    private String answer;
    /**
     * Stored as given; nothing here parses it or checks its format.
     */
    private String datetime;
    private int ansCount;
    private int uid;
    private String userName;

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setAnsCount(int ansCount) {
        this.ansCount = ansCount;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
