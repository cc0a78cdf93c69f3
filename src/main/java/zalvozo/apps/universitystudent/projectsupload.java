/*
 * Same uploader, but every post goes under the projects section.
 */
package zalvozo.apps.universitystudent;

public class projectsupload extends postuploader {

    public projectsupload(){
        section="projects";
    }
}
