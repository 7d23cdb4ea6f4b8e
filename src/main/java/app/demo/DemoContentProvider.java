/*
 * Builds the item lists a picker screen can show. It makes colors from hex strings, fonts from an
 * asset folder with a random sample quote each, and animation styles from every Techniques
 * constant with a random accent color. Every item starts unchecked, and the color, style and quote
 * lists are shuffled, so their order changes per call. One Random field serves all the methods,
 * and loadFonts swaps in a fresh instance that later calls then draw from.
 */
package app.demo;

import android.content.Context;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;

import app.model.ColorItem;
import app.model.FontItem;
import app.model.StyleItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Supplies colors, fonts, animations and quotes.
 */

public class DemoContentProvider {

    /**
     * Accent colors that getAnimations picks from at random, one per style, as six-digit #rrggbb
     * strings.
     */
    private String[] colorHexes = new String[]{
            "#b57908", "#ef8e63", "#c64918"
            , "#cec308"
            , "#10a673"
            , "#0096bd"
            , "#3951ef"
            , "#6310bd"
            , "#b528bd"
            , "#d6006b", "#f74142",
    };
    /**
     * Sample lines for font previews; loadFonts draws from this shorter list only.
     */
    private String[] quotes = new String[]{
            "I am not perfect but I am limited edition.",
            "Wherever I go, I meet myself.",
            "I recreate myself; that is my only power.",
            "One hand I extend into myself, the other toward others.",
            "I put myself in the way of things happening, and they happened.",
            "I Am In Love With Myself, With My Heart.",
            "I’m the most awesome person I know.",
            "I didn’t change, I just found myself.",
            "Because I love myself, I listen to myself.",
            "God has entrusted me with myself.",
            "I just hate talking about myself."
    };
    /**
     * Pool for getRandomQuote and getShuffledQuotes; it repeats every entry of quotes and adds
     * more.
     */
    private String[] extendedQuotes = new String[]{
            "I am not perfect but I am limited edition.",
            "Wherever I go, I meet myself.",
            "I recreate myself; that is my only power.",
            "One hand I extend into myself, the other toward others.",
            "I put myself in the way of things happening, and they happened.",
            "I Am In Love With Myself, With My Heart.",
            "I’m the most awesome person I know.",
            "I didn’t change, I just found myself.",
            "Because I love myself, I listen to myself.",
            "God has entrusted me with myself.",
            "I just hate talking about myself.",
            "I restore myself when I am alone.",
            "Me against myself.",
            "I restore myself when I am alone.",
            "The only true wisdom is knowing that you know nothing.",
            "Silent gratitude isn't much use to anyone.",
            "The brighter stars emerge out of the blackest darkness.",
            "Man is by nature a political animal.",
            "Any place is a palace if your heart decides so.",
            "True will is wishing backed by power.",
            "To live without an aim is to wander in a wilderness",
            "To live is to fight",
            "The healthy equals beautiful",
            "You may delay, but time will not",
            "Lost time is never found again",
            "Work hard. Dream big.",
            "Live today, for tomorrow it will all be history.",
            "Enjoy life! This is not a rehearsal."
    };
    private Random random = new Random();
    /**
     * Mixes eight-digit #aarrggbb entries (all with ff alpha) with six-digit #rrggbb ones and
     * hands them to ColorItem unchanged, so whatever parses them must accept both forms.
     */
    private String[] materialColors = {
            "#ff03a9f4", "#ff009688", "#ff607d8b", "#ff795548", "#ff9c27b0",
            "#ff3f51b5", "#ff8bc34a", "#ffffeb3b", "#ffff9800", "#fff44336",

            "#e7b252", "#b57908", "#c69a84", "#ef8e63", "#c64918",
            "#fff3a5", "#efe35a", "#adffde", "#29b684", "#08a673",
            "#a5ebff", "#52cfef", "#0096bd", "#9caaff", "#3951ef",
            "#1024b5", "#d6aef7", "#9c49f7", "#6310bd", "#ffaeff",
            "#f76df7", "#b528bd", "#ffbede", "#ef6dad", "#d6006b",
            "#ffa6a5", "#f74142", "#c61818", "#ffffff", "#a5a2a5",
            "#000000",

    };

    public ArrayList<ColorItem> getShuffledColors() {
        ArrayList<ColorItem> contentItems = new ArrayList<>();
        for (String hex : materialColors) {
            boolean checked = false;
            ColorItem contentItem = new ColorItem(hex, checked);
            contentItems.add(contentItem);
        }
        // Collections.shuffle uses its own randomness here, not the random field.
        Collections.shuffle(contentItems);
        return contentItems;
    }

    //returns an item for each file in the specified asset directory
    public ArrayList<FontItem> loadFonts(Context c, String asset) {
        // Replaces the shared Random, so getAnimations and getRandomQuote afterwards draw from
        // this new instance.
        random = new Random();
        ArrayList<FontItem> contentItems = new ArrayList<>();
        // Empty default: if listing the asset folder throws, the loop runs zero times and an empty
        // list is returned instead of failing.
        String[] fileList = new String[0];
        try {
            fileList = c.getAssets().list(asset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int index = 0; index < fileList.length; index++) {
            String title = fileList[index];
            boolean checked = false;
            // The path joins folder and file name, e.g. asset "fonts" and file "a.ttf" give
            // "fonts/a.ttf"; quotes may repeat across fonts.
            FontItem contentItem = new FontItem(asset + "/" + title, quotes[random.nextInt(quotes.length)], checked);
            contentItems.add(contentItem);
        }

        // Logs the font count to standard output.
        System.out.println("FONTS==" + contentItems.size());
        return contentItems;
    }

    public ArrayList<StyleItem> getAnimations() {
        ArrayList<StyleItem> contentItems = new ArrayList<>();
        // Yields one style per Techniques constant, so the list size always matches the enum.
        for (int index = 0; index < Techniques.values().length; index++) {

            BaseViewAnimator animator =
                    Techniques.values()[index].getAnimator();
            // Keeps the text after the last dot, e.g. "x.y.BounceAnimator" gives "BounceAnimator";
            // with no dot, lastIndexOf returns -1, so the whole name is kept.
            String title = animator.getClass().getName().substring(
                    animator.getClass().getName().lastIndexOf(".") + 1);
            boolean checked = false;
            StyleItem contentItem = new StyleItem(title, Techniques.values()[index], checked, colorHexes[random.nextInt(colorHexes.length)]);
            contentItems.add(contentItem);

        }
        Collections.shuffle(contentItems);
        return contentItems;
    }

    public String getRandomQuote() {
        // nextInt(length) gives an index from 0 to length - 1, so every slot can be returned.
        return extendedQuotes[random.nextInt(extendedQuotes.length)];
    }

    public ArrayList<String> getShuffledQuotes() {
        // Copies into a new list so that shuffling never reorders the extendedQuotes field itself;
        // each call returns its own list.
        ArrayList<String> shuffledQuotes = new ArrayList<>();
        for (String quote : extendedQuotes) {
            shuffledQuotes.add(quote);
        }
        Collections.shuffle(shuffledQuotes);
        return shuffledQuotes;
    }
}
