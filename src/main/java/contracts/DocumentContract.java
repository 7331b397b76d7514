package contracts;

import android.app.Activity;
import android.content.Intent;

/**
 * Kind 1 creates a document (input: the suggested file name), kind 2 opens one (input: the
 * accepted mime types). The result is the document's Uri, or null when the user cancelled.
 */
public final class DocumentContract {
    public final int kind;

    public DocumentContract(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Object input) {
        Intent intent;
        if (kind == 1) {
            intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).setType("application/zip");
            intent.putExtra(Intent.EXTRA_TITLE, (String) input);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input);
        }
        return intent.addCategory(Intent.CATEGORY_OPENABLE);
    }

    public final Object parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }
}
