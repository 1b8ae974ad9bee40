/*
 * Holds one feed item's fields as the parser fills them, with plain getters and setters. Only the
 * date setter transforms its input: it reformats an RSS-style timestamp into a shorter form before
 * storing it.
 */
package at.hla;

import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Content {
    private String _title;
    private String _description;
    private String _link;
    private String _creator;
    private String _date;
    private String _content;
    private String _category;
    /**
     * Null when the item had no image source or the download failed.
     */
    private Bitmap _image;


    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_description() {
        return _description;
    }

    public void set_description(String _description) {
        this._description = _description;
    }

    public String get_date() {
        return _date;
    }

    public void set_date(String _date) {
        // Expects the English RFC 822 style stamp that RSS uses, such as a weekday, day, month
        // name, year, time and numeric offset.
        final SimpleDateFormat FORMATTER =new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        Date date = null;
        try {
            // A null input stays null; an unparseable one prints a stack trace and leaves date
            // null.
            date = _date == null ? null : FORMATTER.parse(_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output uses the device's default locale and time zone, shows the month as two digits,
        // and drops seconds and offset.
        final SimpleDateFormat sdf = new SimpleDateFormat("E, dd MM yyyy HH:mm");

        this._date = date == null ? _date : sdf.format(date);       //a date that does not parse is kept as given
    }

    public String get_content() {
        return _content;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public String get_creator() {
        return _creator;
    }

    public void set_creator(String _creator) {
        this._creator = _creator;
    }

    public String get_category() {
        return _category;
    }

    public void set_category(String _category) {
        this._category = _category;
    }

    public String get_link() {
        return _link;
    }

    public void set_link(String _link) {
        this._link = _link;
    }

    public Bitmap get_image() {
        return _image;
    }

    public void set_image(Bitmap _image) {
        this._image = _image;
    }
}
