package mn.mandarin.learnchinese;

/**
 * Maps the voice file name that the database holds to the name of its res/raw resource.
 */
public class EncActivity {

    public String fileName(String voice) {
        // Resource names have no extension: "ni_hao.ogg" is the raw resource "ni_hao".
        int dot = voice.lastIndexOf('.');
        return dot < 0 ? voice : voice.substring(0, dot);
    }
}
