/*
 * Mutable pair of an int question id and a year string; the id is zero until set.
 */
package in.cyvino.ait.pojo;

public class YearDataModel {
    int qusId;
    String year;

    public int getQusId() {
        return qusId;
    }

    public void setQusId(int qusId) {
        this.qusId = qusId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
