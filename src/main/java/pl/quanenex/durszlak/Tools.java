package pl.quanenex.durszlak;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Tools {

	/**
	 * Scale ImageView by some ratio, up or down
	 */
	public static ImageView scaleImageView(ImageView imageToScale, double ratio){
		ViewGroup.LayoutParams imageLayoutParamas = imageToScale.getLayoutParams();
		
		double scaledWidth = imageLayoutParamas.width * ratio;
		double scaledHeight = imageLayoutParamas.height * ratio;
		
		// Layout params must hold pixel sizes. 200x100 with ratio 1.5 gives 300x150, but
		// MATCH_PARENT (-1) would become a negative size.
		return scaleImageView(imageToScale, (int) Math.round(scaledWidth), (int) Math.round(scaledHeight));
	}
	
	/**
	 * Scale ImageView by some expected width and height
	 */
	public static ImageView scaleImageView(ImageView image, int width, int height){
	    
		// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		
		// Scaled to the expected size, up or down. At the bitmap's own size this may be the same
		// bitmap.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		ViewGroup.LayoutParams params = image.getLayoutParams();
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(scaledBitmap, width, height);
		image.setImageBitmap(thumbnail); 
		
		//Change the size of the image View
		params.width = width;
		params.height = height;
		
		image.setLayoutParams(params);
		// Only a copy made here is recycled, never the source bitmap or the one now shown.
		if (scaledBitmap != bitmap && scaledBitmap != thumbnail) {
			scaledBitmap.recycle();
		}
		
		return image;
	}
	
    /**
     * Correlate with differences between given ImageView parameters and added ratio scale
     */
    public static ImageView setImageViewPadding(ImageView imageToPadding, double ratio){
    	ViewGroup.LayoutParams imageLayoutParamas = imageToPadding.getLayoutParams();
		
		double scaledWidth = imageLayoutParamas.width * ratio;
		double scaledHeight = imageLayoutParamas.height * ratio;
		
		return setImageViewPadding(imageToPadding, (int) Math.round(scaledWidth), (int) Math.round(scaledHeight));
    }
    
    /**
     * Correlate with differences between given ImageView parameters and some expected width and height
     */
    public static ImageView setImageViewPadding(ImageView imageToPadding, int expectedWidth, int expectedHeight){    	
    	ViewGroup.LayoutParams imageLayoutParamas = imageToPadding.getLayoutParams();    	
    	
		// Half the difference is applied on each side. A width of 300 with 200 expected gives 50 px
		// of padding left and right. An expected size larger than the current one gives negative
		// padding.
		int widthToPadding = (imageLayoutParamas.width - expectedWidth) / 2;
		int heightToPadding = (imageLayoutParamas.height - expectedHeight) / 2;
		
		imageToPadding.setPadding(widthToPadding, heightToPadding, widthToPadding, heightToPadding);
		
		return imageToPadding;
    }
}
