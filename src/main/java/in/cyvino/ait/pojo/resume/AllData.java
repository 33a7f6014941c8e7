/*
 * Gathers every section of one resume into a single object: eight lists, one per repeatable
 * section, and three single-valued sections. There is no constructor, so every field stays null
 * until its setter runs, and callers must check for null before iterating a list. Setters store
 * the given reference and getters return it unchanged, so editing a list read from here also
 * changes this object.
 */
package in.cyvino.ait.pojo.resume;

import java.util.ArrayList;

public class AllData {

    /**
     * Each list is typed as ArrayList, not the List interface, so the setters accept only that
     * concrete type.
     */
    private ArrayList<Achievements> arrAchievementsData;
    private ArrayList<EducationQualification> arrEducationQualification;
    private ArrayList<Hobby> arrHobbyData;
    private ArrayList<Languages> arrLanguageData;
    private ArrayList<ProjectDescription> arrProjectDescription;
    private ArrayList<References> arrReference;
    private ArrayList<Skills> arrSkillData;
    private ArrayList<WorkExperience> arrWorkExperience;
    /**
     * These three sections hold one value each instead of a list.
     */
    private CareerObjective careerObjective;
    private ContactInformation contactInformation;
    private Declaration declatation;


    /**
     * Returns null until setArrAchievementsData has run; every other list getter here behaves the
     * same way.
     */
    public ArrayList<Achievements> getArrAchievementsData() {
        return arrAchievementsData;
    }

    public ArrayList<EducationQualification> getArrEducationQualification() {
        return arrEducationQualification;
    }

    public ArrayList<Hobby> getArrHobbyData() {
        return arrHobbyData;
    }

    public ArrayList<Languages> getArrLanguageData() {
        return arrLanguageData;
    }

    public ArrayList<ProjectDescription> getArrProjectDescription() {
        return arrProjectDescription;
    }

    public ArrayList<References> getArrReference() {
        return arrReference;
    }

    public ArrayList<Skills> getArrSkillData() {
        return arrSkillData;
    }

    public ArrayList<WorkExperience> getArrWorkExperience() {
        return arrWorkExperience;
    }

    /**
     * Returns null until setCareerObjective has run; getContactInformation and getDeclatation
     * behave the same way.
     */
    public CareerObjective getCareerObjective() {
        return careerObjective;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public Declaration getDeclatation() {
        return declatation;
    }

    /**
     * Replaces the whole list; passing null makes getArrAchievementsData return null again.
     */
    public void setArrAchievementsData(ArrayList<Achievements> arrAchievementsData) {
        this.arrAchievementsData = arrAchievementsData;
    }

    public void setArrEducationQualification(ArrayList<EducationQualification> arrEducationQualification) {
        this.arrEducationQualification = arrEducationQualification;
    }

    public void setArrHobbyData(ArrayList<Hobby> arrHobbyData) {
        this.arrHobbyData = arrHobbyData;
    }

    public void setArrLanguageData(ArrayList<Languages> arrLanguageData) {
        this.arrLanguageData = arrLanguageData;
    }

    public void setArrProjectDescription(ArrayList<ProjectDescription> arrProjectDescription) {
        this.arrProjectDescription = arrProjectDescription;
    }

    public void setArrReference(ArrayList<References> arrReference) {
        this.arrReference = arrReference;
    }

    public void setArrSkillData(ArrayList<Skills> arrSkillData) {
        this.arrSkillData = arrSkillData;
    }

    public void setArrWorkExperience(ArrayList<WorkExperience> arrWorkExperience) {
        this.arrWorkExperience = arrWorkExperience;
    }

    public void setCareerObjective(CareerObjective careerObjective) {
        this.careerObjective = careerObjective;
    }

    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    public void setDeclatation(Declaration declatation) {
        this.declatation = declatation;
    }
}
