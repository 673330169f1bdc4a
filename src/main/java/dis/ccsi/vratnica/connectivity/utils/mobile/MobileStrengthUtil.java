/*
 * Static helpers that describe the mobile radio. They map TelephonyManager's network type to a
 * generation label and to a radio name, and turn a SignalStrength snapshot into ASU, dBm or
 * percent. getSignalStrengthInPercent builds on getSignalStrengthInAsu. getSignalStrengthIndBm
 * chooses its source by network and phone type: LTE through a getter found by reflection, GSM by
 * converting ASU, otherwise the CDMA or EVDO reading. getAllCellInfo reads per-cell measurements
 * instead. Most missing or unknown readings fall back to 0 or "Unknown", and no method stores
 * results between calls.
 */
package dis.ccsi.vratnica.connectivity.utils.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class MobileStrengthUtil {

    private static String CLASS_TAG = MobileStrengthUtil.class.getSimpleName();

    /**
     * The exact method name searched for by reflection in getSignalStrengthIndBm. If no public
     * method has this name, the loop finds nothing and the LTE result stays 0.
     */
    private static final String LTE_SIGNAL_STRENGTH = "getLteSignalStrength";

    public static final String MOBILE_NETWORK_TYPE_2G = "2G";
    public static final String MOBILE_NETWORK_TYPE_3G = "3G";
    public static final String MOBILE_NETWORK_TYPE_4G = "4G";

    /**
     * The GSM ASU value meaning unknown. Both the ASU and the dBm getters treat it as no reading.
     */
    public static final int UNKNOW_CODE = 99;
    /**
     * Top of the GSM ASU range 0..31, used as the divisor for percent.
     */
    public static int MAX_SIGNAL_ASU_VALUE = 31;

    /**
     * @param context
     * @return 2G/3G/4G based on TelephonyManager
     */

    public static String getMobileNetworkTypeName(Context context) {
        String type;

        // The result depends only on TelephonyManager's network type. The ConnectivityManager
        // details read below feed only the log line.
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        Log.d(CLASS_TAG, "TELEPHONY_SERVICE networkType: " + networkType);

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        int connectivityType = networkInfo.getType();
        String typeName = networkInfo.getTypeName();
        int subtype = networkInfo.getSubtype();
        String subTypeName = networkInfo.getSubtypeName();
        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();

        Log.d(CLASS_TAG, "CONNECTIVITY_SERVICE type[" + connectivityType + "]: " + typeName + ", subType[" + subtype +"]: " + subTypeName + ", detailedState: "+ detailedState);


        // Groups raw codes into generations: HSPA (10) gives "3G", EDGE (2) gives "2G" and LTE
        // alone gives "4G". Any code not listed here gives "Unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:     // 7
            case TelephonyManager.NETWORK_TYPE_CDMA:      // 4
            case TelephonyManager.NETWORK_TYPE_EDGE:      // 2
            case TelephonyManager.NETWORK_TYPE_GPRS:      // 1
            case TelephonyManager.NETWORK_TYPE_IDEN:      // 11
                type = MOBILE_NETWORK_TYPE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:     // 14
            case TelephonyManager.NETWORK_TYPE_EVDO_0:    // 5
            case TelephonyManager.NETWORK_TYPE_EVDO_A:    // 6
            case TelephonyManager.NETWORK_TYPE_EVDO_B:    // 12
            case TelephonyManager.NETWORK_TYPE_HSDPA:     // 8
            case TelephonyManager.NETWORK_TYPE_HSPA:      // 10
            case TelephonyManager.NETWORK_TYPE_HSPAP:     // 15
            case TelephonyManager.NETWORK_TYPE_HSUPA:     // 9
            case TelephonyManager.NETWORK_TYPE_UMTS:      // 3
                type = MOBILE_NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                type = MOBILE_NETWORK_TYPE_4G;
                break;
            default:
                type = "Unknown";
        }

        return type;
    }

    /**
     * @param context
     * @return Network Type name G/E/H/HSPA, etc
     */
    public static String getNetworkTypeName(Context context) {

        TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = telMan.getNetworkType();

        String type;


        // Uses the same codes as getMobileNetworkTypeName, but maps each one to its own radio
        // name, so 15 gives "HSPAP". Unlisted codes give "Unknown".
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                type = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                type = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                type = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                type = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
                type = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                type = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
                type = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
                type = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                type = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                type = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                type = "HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                type = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                type = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE: // 13
                type = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                type = "UMTS";
                break;
            default:
                type = "Unknown";
        }
        return type;
    }

    /**
     * Reads the operator name from the manager the caller passes in, not from a fresh system
     * service.
     */
    public static String getOperatorName(TelephonyManager telephonyMgr) {
        return telephonyMgr.getNetworkOperatorName();
    }

    /**
     * @param telMan
     * @param signalStrength
     * @return GSM signal strength in ASU, 0 when not available
     */
    public static int getSignalStrengthInAsu(TelephonyManager telMan, SignalStrength signalStrength) {

        Log.d(CLASS_TAG, "getSignalStrengthInAsu, phoneType" + telMan.getPhoneType());
        // Stays 0 unless the phone type is GSM, the snapshot is GSM and the ASU is known. Callers
        // therefore cannot tell ASU 0 from no reading.
        int signalStrengthInAsu = 0;
        if ((signalStrength != null) && (
                telMan.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                ) {
            // GSM ---------------------------------------------
            // ASU 99 means unknown, which stays 0
            if (signalStrength.isGsm() && signalStrength.getGsmSignalStrength() != UNKNOW_CODE) {
                signalStrengthInAsu = signalStrength.getGsmSignalStrength();
                // This conversion is only logged: ASU 20 gives -113 + 40 = -73 dBm.
                int signalStrengthInDBm = -113 + 2 * signalStrengthInAsu;
                Log.d(CLASS_TAG, "GSM gsmSignalStrength dBm: " + signalStrengthInDBm +
                        " = ASU: " + signalStrengthInAsu +"asu" );
            }
        }
        return signalStrengthInAsu;
    }

    public static int getSignalStrengthIndBm(TelephonyManager telMan, SignalStrength signalStrength) {
        // Returned as 0 for a null snapshot, and whenever the chosen source below sets nothing.
        int signalStrengthInDbm = 0;
        if (signalStrength != null) {
            // LTE ---------------------------------------------
            if (telMan.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                try {
                    // the LTE getter is looked up by reflection
                    Method[] methods = android.telephony.SignalStrength.class.getMethods();
                    // Invokes the first public method with the LTE getter's name, passing no
                    // arguments, and unboxes its Integer result. If the invoke or the cast fails,
                    // control jumps to the catch before the value is stored, so the result stays
                    // 0.
                    for (Method mthd : methods) {
                        if (mthd.getName().equals(LTE_SIGNAL_STRENGTH)) {
                            int lteSignalStrengthInDbm = (Integer) mthd.invoke(signalStrength);
                            signalStrengthInDbm = lteSignalStrengthInDbm;
                            String signal[] = signalStrength.toString().split(" ");
                            // Reads the ninth space-separated field of SignalStrength's text form
                            // for a second dBm figure that is only logged; a shorter string throws
                            // and lands in the catch, keeping the value read above.
                            int dbm = -113 + (2 * Integer.parseInt(signal[8]));
                            Log.i(CLASS_TAG, "LTE signalStrengthInDbm = " + lteSignalStrengthInDbm + " | dbm: " + dbm);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Reflection and parse failures are only logged. The method then returns
                    // whatever was stored before the failure.
                    Log.e(CLASS_TAG, "Exception: " + e.toString());
                }
            } else {
                // GSM ---------------------------------------------
                if ((telMan.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) && (signalStrength.isGsm())) {
                    int signalStrengthInAsu = signalStrength.getGsmSignalStrength();
                    // ASU 99 means unknown, which leaves 0
                    if (signalStrengthInAsu != UNKNOW_CODE)
                        signalStrengthInDbm = -113 + 2 * signalStrengthInAsu;
                    Log.d(CLASS_TAG, "GSM gsmSignalStrength dBm: " + signalStrengthInDbm + " = ASU: " + signalStrengthInAsu +"asu" );
                } else if (telMan.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                {
                    // Taken straight from the snapshot, with no check for an unknown value.
                    signalStrengthInDbm = signalStrength.getCdmaDbm();
                    Log.d(CLASS_TAG, "CDMA signalStrength = " + signalStrengthInDbm + "dBm");
                } else {     //others
                    // EVDO ------------------------------------------
                    signalStrengthInDbm = signalStrength.getEvdoDbm();
                    Log.d(CLASS_TAG, "PhoneType: " + telMan.getPhoneType()+", evdoSignalStrength: " + signalStrengthInDbm + "dBm");
                }
            }
        }
        Log.d(CLASS_TAG, "getSignalStrengthIndBm, signalStrengthInDbm = " + signalStrengthInDbm);
        return signalStrengthInDbm;
    }

    /**
     * Scales GSM ASU onto a percentage by dividing by MAX_SIGNAL_ASU_VALUE. ASU 15 gives 15 / 31 *
     * 100 = 48.39, which truncates to 48, and ASU 31 gives 100. The result is 0 whenever
     * getSignalStrengthInAsu returns 0, which covers null snapshots, non-GSM phones and unknown
     * readings.
     */
    public static int getSignalStrengthInPercent(TelephonyManager telMan, SignalStrength signalStrength) {

        //convert ASU [0..31] to percent
        int signalStrengthPercent=0;
        if (signalStrength!=null){
            int signalStrengthInAsu = getSignalStrengthInAsu(telMan, signalStrength);
            // getSignalStrengthInAsu already returns a positive value only for GSM snapshots, so
            // the isGsm test here repeats that condition.
            if ((signalStrengthInAsu>0) && (signalStrength.isGsm()))
                signalStrengthPercent = (int) (((float) signalStrengthInAsu / MAX_SIGNAL_ASU_VALUE) * 100);
        }
        return signalStrengthPercent;
    }

    /**
     * Walks each CellInfo the TelephonyManager reports, and each GSM, CDMA or LTE cell overwrites
     * dBm, so the last such cell in the list wins. A null or empty list returns 0. An exception
     * ends the walk and returns the dBm set by the cells before it, or 0 if none set it.
     */
    public static int getAllCellInfo(Context context) {

        int dBm = 0;
        try {
            //network
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo[] allInfo = conMgr.getAllNetworkInfo();
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            networkInfo.getDetailedState();
            networkInfo.getSubtypeName();

            TelephonyManager telMgr = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
            String networkOperatorName = telMgr.getNetworkOperatorName();
            String simOperatorName = telMgr.getSimOperatorName();

            if (telMgr.getAllCellInfo() != null) {
                for (final CellInfo cellInfo : telMgr.getAllCellInfo()) {
                    if (cellInfo instanceof CellInfoGsm) {
                        CellSignalStrengthGsm cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
                        Log.d(CLASS_TAG, "CellSignalStrengthGsm, signal level: " + cellSignalStrength.getLevel() +
                                ", asu level[0..97,99 unknow]: " + cellSignalStrength.getAsuLevel() + ", dBm: " + cellSignalStrength.getDbm());
                        dBm = cellSignalStrength.getDbm();
                    } else if (cellInfo instanceof CellInfoCdma) {
                        CellSignalStrengthCdma cellSignalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength();
                        Log.d(CLASS_TAG, "CellSignalStrengthCdma, signal level: " + cellSignalStrength.getLevel() +
                                ", asu level[0..97,99 unknow]: " + cellSignalStrength.getAsuLevel() + ", dBm: " + cellSignalStrength.getDbm());
                        dBm = cellSignalStrength.getDbm();
                    } else if (cellInfo instanceof CellInfoLte) {
                        CellSignalStrengthLte cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength();
                        Log.d(CLASS_TAG, "CellSignalStrengthLte, signal level: " + cellSignalStrength.getLevel() +
                                ", asu level[0..97,99 unknow]: " + cellSignalStrength.getAsuLevel() + ", dBm: " + cellSignalStrength.getDbm());
                        dBm = cellSignalStrength.getDbm();
                    } else {
                        // Any other cell class, such as WCDMA, stops the loop here. Later cells
                        // are not read, and the value from earlier cells is kept.
                        throw new Exception("Unknown type of cell signal!");
                    }
                }
            } else if (telMgr.getCellLocation() != null) {
              telMgr.getCellLocation();
            }
        } catch (Exception e) {
            // Also reached when the active NetworkInfo is null or a telephony call throws a
            // SecurityException. In both cases dBm keeps the value it had.
            Log.e(CLASS_TAG, "Unable to obtain cell signal information", e);
        }
        Log.d(CLASS_TAG, "dBm: "+dBm);
        return dBm;
    }



}
