package bio.aimee.aimee.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bio.aimee.aimee.R;

import java.io.File;

public class ActionUtils {

    /**
     * A tap on the image (the video's thumbnail) plays the video, given as a URL or a local file
     * path, in a video player app.
     */
    public static void bindVideo(ImageView imageView, final String video) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                // As in ViewActivity: a missing address, no player app or a refused file URI
                // shows a toast.
                try {
                    Uri uri = video.startsWith("/") ? Uri.fromFile(new File(video)) : Uri.parse(video);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.unable_open_url, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
