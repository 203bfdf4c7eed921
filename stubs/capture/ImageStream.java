// Stand-in for a camera-pipe image stream: hands each acquired image to its consumer.
package capture;

import android.media.Image;

public final class ImageStream {
    public final Consumer consumer;

    public ImageStream(Consumer consumer) {
        this.consumer = consumer;
    }

    public interface Consumer {
        void onImage(Image image);
    }
}
