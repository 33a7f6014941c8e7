package in.cyvino.ait.pojo;

import java.io.Serializable;

/**
 * An interview tip or question with its answer; the answer stays null until set.
 */
public class InterviewDataModel implements Serializable {
    private int id;
    private String IVQue;
    private String IVAns;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIVQue() {
        return IVQue;
    }

    public void setIVQue(String IVQue) {
        this.IVQue = IVQue;
    }

    public String getIVAns() {
        return IVAns;
    }

    public void setIVAns(String IVAns) {
        this.IVAns = IVAns;
    }
}
