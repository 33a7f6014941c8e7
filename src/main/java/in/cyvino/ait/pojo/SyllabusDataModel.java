/*
 * Holds one syllabus section as an int id, an int section number and the syllabus text, with no
 * checks; the text is null until setSyllabus runs.
 */
package in.cyvino.ait.pojo;

/**
 * A syllabus section; syllabus holds the Base64 PDF.
 */
public class SyllabusDataModel {
    private int id;
    private int section;
    private String syllabus;

    public void setId(int id) {
        this.id = id;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }
}
