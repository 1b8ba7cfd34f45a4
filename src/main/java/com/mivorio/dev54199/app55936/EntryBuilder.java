/*
 * Collects the fields of one feed entry from parser callbacks through setValue, then commit stores
 * the entry as a provider row. Calls run in a fixed order: reset when an item opens, setValue for
 * each matched element, commit when the item closes. commit fills empty fields from the encoded
 * and updated values, builds a plain-text summary, and downloads and samples down the thumbnail if
 * there is one. After inserting the row, it writes the bitmap as a JPEG to the new row's stream.
 * feedXmlBase is set once per feed and survives reset; every other field starts over for each
 * entry.
 */
package com.mivorio.dev54199.app55936;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class EntryBuilder
{
  /**
   * commit does nothing unless this is true; only reset sets it.
   */
  private boolean active;
  private long channelId;
  private String content;
  /**
   * Stands in for a missing pubdate. commit compares pubDate against it to tell whether a date was
   * ever set.
   */
  private String defaultDate;
  private String description;
  private String encoded;
  private String feedXmlBase;
  private String link;
  private String mediaLink;
  private String pubDate;
  private ContentResolver resolver;
  private String thumb;
  private String title;
  private String updated;
  private String xmlBase;
  
  EntryBuilder(ContentResolver resolver, long channelId)
  {
    this.resolver = resolver;
    this.channelId = channelId;
    this.defaultDate = DateUtils.getDefaultDate();
    reset();
    // reset does not touch feedXmlBase, so it is cleared only here and then kept across all
    // entries of the feed.
    this.feedXmlBase = "";
  }
  
  public final void commit()
  {
    if (!this.active) {
      return;
    }
    ContentValues values = new ContentValues();
    // encoded fills description and content only where they are empty. An item with only
    // content:encoded gets the same text in both columns.
    if (((this.description == null) || (this.description.equals(""))) && (this.encoded != null) && (!this.encoded.equals(""))) {
      this.description = this.encoded;
    }
    if (((this.content == null) || (this.content.equals(""))) && (this.encoded != null) && (!this.encoded.equals(""))) {
      this.content = this.encoded;
    }
    // An entry whose pubDate still equals the default takes its updated date instead. An Atom
    // entry with only an updated date is stored with that date as pubdate.
    if ((this.pubDate.equals(this.defaultDate)) && (this.updated != null) && (!this.updated.equals(""))) {
      this.pubDate = this.updated;
    }
    values.put("title", this.title);
    values.put("link", this.link);
    values.put("media_link", this.mediaLink);
    values.put("description", this.description);
    values.put("content", this.content);
    values.put("channel_id", this.channelId);
    values.put("pubdate", this.pubDate);
    values.put("updated", this.updated);
    values.put("thumb", this.thumb);
    // The summary is the description, or the content when the description is empty. Jsoup turns
    // the HTML into body text, and the result is cut to 300 characters.
    String summary = this.description;
    if ((summary == null) || (summary.equals(""))) {
      summary = this.content;
    }
    Document document = Jsoup.parse(summary);
    if (document == null) {
      document = Jsoup.parseBodyFragment(summary);
    }
    if (document != null) {
      summary = document.body().text();
    }
    values.put("summary", summary.length() > 300 ? summary.substring(0, 300) : summary);
    Bitmap bitmap = null;
    if ((this.thumb != null) && (!this.thumb.equals("")))
    {
      try
      {
        // The image is fetched twice. The first pass decodes only the bounds (inJustDecodeBounds),
        // and since that pass uses up the stream, the URL is opened again for the real decode with
        // the computed options.
        InputStream boundsInput = (InputStream)new URL(this.thumb).getContent();
        BufferedInputStream bufferedBoundsInput = new BufferedInputStream(boundsInput, 4096);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        SkipSafeInputStream boundsStream = new SkipSafeInputStream(bufferedBoundsInput);
        BitmapFactory.decodeStream(boundsStream, null, options);
        // A width or height of -1 means the bounds could not be read. The options are then dropped
        // and the second decode uses defaults.
        if ((options.outWidth != -1) && (options.outHeight != -1))
        {
          // large images are sampled down by a power of two, measured on the side farther from 100 px
          boolean useHeight = Math.abs(options.outHeight - 100) >= Math.abs(options.outWidth - 100);
          // Worked example: for 800x600, the width is farther from 100 (700 against 500) and the
          // area 480000 is at least 40000. 800/100 = 8, and log2 8 = 3, so inSampleSize is 8,
          // giving about 100x75. For 150x300, the height is used and 300/100 = 3; floor(log2 3) =
          // 1, so the sample size is 2.
          if (options.outHeight * options.outWidth >= 40000)
          {
            int sampleSize = (int)Math.pow(2.0, Math.floor(Math.log(useHeight ? options.outHeight / 100 : options.outWidth / 100) / Math.log(2.0)));
            options.inSampleSize = sampleSize;
          }
          options.inJustDecodeBounds = false;
        }
        else
        {
          options = null;
        }
        bufferedBoundsInput.close();
        if (boundsInput != null) {
          boundsInput.close();
        }
        InputStream imageInput = (InputStream)new URL(this.thumb).getContent();
        BufferedInputStream bufferedImageInput = new BufferedInputStream(imageInput, 4096);
        bitmap = BitmapFactory.decodeStream(new SkipSafeInputStream(bufferedImageInput), null, options);
        // A failed decode blanks the stored thumbnail URL, but the row is still inserted.
        if (bitmap == null) {
          values.put("thumb", "");
        }
        bufferedImageInput.close();
        if (imageInput != null) {
          imageInput.close();
        }
      }
      catch (Exception e)
      {
        // Any network or decode error also blanks thumb; the entry is stored without an image.
        values.put("thumb", "");
      }
    }
    // The row is inserted whether or not an image was decoded. The bitmap can only be written once
    // the row's URI exists, and errors while writing are ignored, so the row stays.
    Uri entryUri = this.resolver.insert(EntryColumns.entriesUri, values);
    if (bitmap != null) {
      try
      {
        OutputStream output = this.resolver.openOutputStream(entryUri, "w");
        // JPEG at quality 50.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        output.flush();
        output.close();
      }
      catch (Exception e) {}
    }
  }
  
  public final void reset()
  {
    this.title = "";
    this.link = "";
    this.mediaLink = "";
    this.thumb = "";
    this.description = "";
    this.content = "";
    this.pubDate = this.defaultDate;
    this.updated = "";
    this.encoded = "";
    this.xmlBase = "";
    this.active = true;
  }
  
  /**
   * Names are compared with ==, by reference. This works because callers pass string literals,
   * which Java interns. A name built at runtime matches no branch and is dropped, as is any
   * unknown name.
   */
  public final void setValue(String name, String value)
  {
    if (name == "title")
    {
      this.title = value;
      return;
    }
    if (name == "link")
    {
      if (value.startsWith("/")) {
        value = value.substring(1);
      }
      if (value != null) {
        if ((!this.xmlBase.equals("")) && (value.indexOf("http://") == -1) && (value.indexOf("https://") == -1)) {
          this.link = this.xmlBase + "/" + value;
        } else {
          this.link = value;
        }
      }
      this.link = this.link.replaceAll("\000", "");
      return;
    }
    if (name == "media_link")
    {
      if (value.startsWith("/")) {
        value = value.substring(1);
      }
      if (value != null) {
        if ((!this.xmlBase.equals("")) && (value.indexOf("http://") == -1) && (value.indexOf("https://") == -1)) {
          this.mediaLink = this.xmlBase + "/" + value;
        } else {
          this.mediaLink = value;
        }
      }
      this.mediaLink = this.mediaLink.replaceAll("\000", "");
      return;
    }
    if (name == "description")
    {
      // Repeated description or content values are joined with a space. This happens, for example,
      // when both the item and its media group supply a description.
      if (!this.description.equals("")) {
        this.description += " ";
      }
      this.description += value;
      return;
    }
    if (name == "content")
    {
      if (!this.content.equals("")) {
        this.content += " ";
      }
      this.content += value;
      return;
    }
    if (name == "pubdate")
    {
      this.pubDate = DateUtils.normalizeDate(value);
      return;
    }
    if (name == "updated")
    {
      this.updated = DateUtils.normalizeDate(value);
      return;
    }
    if (name == "thumb")
    {
      this.thumb = value;
      return;
    }
    if (name == "encoded")
    {
      this.encoded = value;
      return;
    }
    // The value is trimmed of one leading and one trailing slash. The first xml:base of an entry
    // is placed under feedXmlBase, and later ones are appended. For example, feedXmlBase "x/feed",
    // then "/posts/", then "img" give "x/feed/posts/img".
    if (name == "xmlbase")
    {
      if (value.startsWith("/")) {
        value = value.substring(1);
      }
      if (value.endsWith("/")) {
        value = value.substring(0, value.length() - 1);
      }
      if (this.xmlBase.equals(""))
      {
        if (!this.feedXmlBase.equals(""))
        {
          this.xmlBase = (this.feedXmlBase + "/" + value);
          return;
        }
        this.xmlBase = value;
        return;
      }
      this.xmlBase += ("/" + value);
      return;
    }
    if (name == "feed_xmlbase")
    {
      int slashIndex = value.lastIndexOf("/");
      int schemeIndex = value.indexOf("://");
      // a last path segment containing a dot is a file name and is dropped; the host is no segment
      if ((slashIndex != -1) && ((schemeIndex == -1) || (slashIndex > schemeIndex + 2)) && (value.indexOf(".", slashIndex) != -1)) {
        value = value.substring(0, slashIndex);
      }
      if (value.endsWith("/")) {
        this.feedXmlBase = value.substring(0, value.length() - 1);
      } else {
        this.feedXmlBase = value;
      }
    }
  }
}
