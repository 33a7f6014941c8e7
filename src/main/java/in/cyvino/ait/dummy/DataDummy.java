package in.cyvino.ait.dummy;

import java.util.List;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.CoursePojo;

/**
 * Home menu content and cached course lists. The menu arrays follow the positions ItemMenuAdapter
 * switches on, so keep the three aligned; nameArray1 differs only at row 1 and shares iconArray.
 */
public class DataDummy {

    public static String[] nameArray = {
            "Projects",
            "Seminars",
            "Courses",
            "Internship",
            "Industrial visit",
            "Online seminar",
            "Workshop",
            "Reference Books",
            "Tutorials",
            "Question Paper",
            "Syllabus"
    };

    public static String[] nameArray1 = {
            "Projects",
            "Organization Study",
            "Courses",
            "Internship",
            "Industrial visit",
            "Online seminar",
            "Workshop",
            "Reference Books",
            "Tutorials",
            "Question Paper",
            "Syllabus"
    };

    public static int[] iconArray = {
            R.drawable.ic_menu_projects,
            R.drawable.ic_menu_seminars,
            R.drawable.ic_menu_courses,
            R.drawable.ic_menu_internship,
            R.drawable.ic_menu_industrial_visit,
            R.drawable.ic_menu_online_seminar,
            R.drawable.ic_menu_workshop,
            R.drawable.ic_menu_reference_books,
            R.drawable.ic_menu_tutorials,
            R.drawable.ic_menu_question_paper,
            R.drawable.ic_menu_syllabus
    };

    /**
     * Last course list loaded; CourseActivity shows it without a new request when it is not empty.
     */
    public static List<CoursePojo> CoursePojoList;

    /**
     * Last organizational-study list loaded.
     */
    public static List<CoursePojo> StudyPojoList;
}
