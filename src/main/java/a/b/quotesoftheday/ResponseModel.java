package a.b.quotesoftheday;

import java.io.Serializable;

/**
 * One quote of the feed. Serializable, so the list can go through an Intent to the detail screen.
 */
public class ResponseModel implements Serializable {

    public String imagePath;
}
