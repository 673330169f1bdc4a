package dis.ccsi.vratnica.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import dis.ccsi.vratnica.api.dto.NfcTagData;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class NfcUtils {

    /**
     * Tags read while the activity is in front come to it, through onNewIntent.
     */
    public static void enableForegroundDispatch(Activity activity, NfcAdapter nfcAdapter) {
        // SINGLE_TOP hands a tag read while the activity is on top to its onNewIntent, instead of
        // starting a second copy of it.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With null filters and tech lists, every tag is dispatched to this activity while it is
        // in front.
        nfcAdapter.enableForegroundDispatch(activity, PendingIntent.getActivity(activity, 0, intent, 0), null, null);
    }

    /**
     * The tag of an NFC intent: its id as hex, the text of its first NDEF text record and the time
     * it was read; null for an intent without a tag id.
     */
    public static NfcTagData readTag(Intent intent) {
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            return null;
        }
        // Two upper-case hex digits per byte, so {0x04, 0xA1, 0x0F} gives "04A10F".
        StringBuilder hex = new StringBuilder();
        for (byte b : id) {
            hex.append(String.format("%02X", b));
        }
        String text = null;
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // Stops at the first text record across all messages. A tag with none leaves text null,
        // but the tag id is still returned.
        for (int i = 0; messages != null && i < messages.length && text == null; i++) {
            for (NdefRecord record : ((NdefMessage) messages[i]).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    // status byte: bit 7 is the encoding, the low six bits the language code length
                    byte[] payload = record.getPayload();
                    int languageLength = payload[0] & 0x3F;
                    Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
                    // For a "sk" record written as UTF-8, the status byte is 0x02, so the text
                    // starts at byte 3 and runs to the end.
                    text = new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
                    break;
                }
            }
        }
        // Device local time to the second; this is the read time kept with the tag.
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return new NfcTagData(hex.toString(), text, created);
    }
}
