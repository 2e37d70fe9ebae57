/*
 * Holds one phrase row as plain fields. The tests show translation as English, transcription as
 * pinyin and phrase as Chinese characters, and the copy dialog lists them in that order.
 */
package mn.mandarin.learnchinese.model;

/**
 * A row of the phrase table. isFavorite is 1 for a favorite and 0 otherwise; voice is the file
 * name of its audio clip.
 */
public class Phrase {
    private int id;
    private int categoryId;
    private String translation;
    private String transcription;
    private String phrase;
    /**
     * An int, not a boolean; the heart test expects 1 after one tap and 0 after the second.
     */
    private int isFavorite;
    /**
     * Stored with its extension, e.g. "huo_che_zhan.ogg"; EncActivity.fileName strips the
     * extension to get the raw resource name.
     */
    private String voice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
