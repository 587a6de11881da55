/*
 * Realm transaction that looks up a stored image for each given key and returns detached copies of
 * the ones found, in key order.
 */
package app.gallery;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public final class ImageTransaction implements BelsatroRealmHelper.BelsatroTransaction { // List<BelsatroImageData>

    public final int kind;
	public final String[] uris;

	public ImageTransaction(int type, String[] uris) {
		super();
        this.kind = type;
		this.uris = uris;
	}

	@Override
	public Object runTransaction(Realm realm) {
		switch (kind) {
			case 0: {
				List<BelsatroImageData> result = new ArrayList<>();
				// Keys with no stored image are skipped, so the list can be shorter than uris;
				// copyFromRealm makes unmanaged copies that stay usable after the Realm instance
				// closes.
				for (String uri : uris) {
					BelsatroImageData image = BelsatroImageData.getImage(realm, uri);
					if (image != null)
						result.add(realm.copyFromRealm(image));
				}
				return result;
			}
		}
		List<BelsatroImageData> result = new ArrayList<>();
		for (String uri : uris) {
			BelsatroImageData image = BelsatroImageData.getImage(realm, uri);
			if (image != null)
				result.add(realm.copyFromRealm(image));
		}
		return result;
	}

}
