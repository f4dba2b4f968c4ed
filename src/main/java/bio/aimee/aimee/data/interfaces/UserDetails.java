package bio.aimee.aimee.data.interfaces;

import android.os.Parcelable;

import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.Media;

import java.util.List;

/**
 * A bio entry as the read-only detail screen (ViewActivity) shows it: a title, up to five lines
 * (null hides a line), an interest, a description and a picture or media list. It is handed over
 * as a Parcelable extra.
 */
public interface UserDetails extends Parcelable {

    String getScreenTitle();

    String getDisplayImage();

    String getDisplayLine1();

    String getDisplayLine2();

    String getDisplayLine3();

    String getDisplayLine4();

    String getDisplayLine5();

    Interest getDisplayInterest();

    String getDisplayDesc();

    List<Media> getMediaList();
}
