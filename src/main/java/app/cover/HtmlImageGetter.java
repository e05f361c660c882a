/*
 * Image getter used by HtmlListAdapter that downloads each img source URL with a blocking stream
 * read and decodes it into a drawable.
 */
package app.cover;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class HtmlImageGetter implements Html.ImageGetter {
	final HtmlListAdapter adapter;

	HtmlImageGetter(HtmlListAdapter adapter) {
		this.adapter = adapter;

	}

	public final Drawable getDrawable(String str) {
		System.out.println("***" + str);
		Drawable drawable = null;
		try {
			InputStream is = new URL(str).openStream();
			drawable = Drawable.createFromStream(is,"");
			is.close();
			// The stream may not hold a decodable image.
			if (drawable == null) {
				return null;
			}
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			// Each side is capped at 300 on its own, so a 640 by 200 image gets bounds of 300 by
			// 200 rather than being scaled proportionally.
			if (width > 300) {
				width = 300;
			}

			if (height > 300) {
				height = 300;
			}

			drawable.setBounds(0, 0, width, height);

		} catch (Exception e) {
			return drawable;
		}

		return drawable;
	}
}
