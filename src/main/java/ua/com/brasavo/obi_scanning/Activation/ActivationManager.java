package ua.com.brasavo.obi_scanning.Activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ActivationManager
{
    public ActivationManager(Context c)
    {
        this.cntx = c;
    }
    private static String calculateCode()
    {
        String uuid = UUID.nameUUIDFromBytes(getUniquePsuedoID().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");

        char[] char_array = (uuid.substring(0, 5) +
                uuid.substring(5, 10) +
                uuid.substring(10, 15)).toCharArray();

        String[] int_array = new String[char_array.length];

        for(int i = 0; i < char_array.length; i++)
        {
            int_array[i] = String.valueOf((int)char_array[i]); // ascii val
        }

        String product = "1";
        for(int i = 0; i < char_array.length; i++) {
            product = multiply(product, int_array[i]);
        }

        return product.substring(0, 10);
    }

    private static String multiply(String num1, String num2)
    {
        int len1 = num1.length();
        int len2 = num2.length();

        // will keep the result number in vector
        // in reverse order
        int[] result = new int[len1 + len2];

        // Below two indexes are used to find positions
        // in result.
        int i_n1 = 0;
        int i_n2 = 0;

        // Go from right to left in num1
        for (int i = len1 - 1; i >= 0; i--)
        {
            int carry = 0;
            int n1 = num1.charAt(i) - '0';

            // To shift position to left after every
            // multiplication of a digit in num2
            i_n2 = 0;

            // Go from right to left in num2
            for (int j = len2 - 1; j >= 0; j--)
            {
                // Take current digit of second number
                int n2 = num2.charAt(j) - '0';

                // Multiply with current digit of first number
                // and add result to previously stored result
                // at current position.
                int sum = n1 * n2 + result[i_n1 + i_n2] + carry;

                // Carry for next iteration
                carry = sum / 10;

                // Store result
                result[i_n1 + i_n2] = sum % 10;

                i_n2++;
            }

            // store carry in next cell
            if (carry > 0)
                result[i_n1 + i_n2] += carry;

            // To shift position to left after every
            // multiplication of a digit in num1.
            i_n1++;
        }

        // ignore '0's from the right
        int i = result.length - 1;
        while (i >= 0 && result[i] == 0)
            i--;

        // If all were '0's - means either both
        // or one of num1 or num2 were '0'
        if (i == -1)
            return "0";

        // generate the result string
        String s = "";

        while (i >= 0)
            s += result[i--];

        return s;
    }

    public static int checkActivation(Context c)
    {
        int result_code = ActivationManager.APP_NOT_ACTIVATED;

        String activation_code = ActivationManager.calculateCode();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        String value = sp.getString("activation_code", "");

        if(activation_code.equals(value))
        result_code = ActivationManager.APP_ACTIVATED;

        return result_code;
    }

    public static void saveActivationCode(Context c, String code)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor spe = sp.edit();

        spe.putString("activation_code", code);
        spe.apply();
    }

    public String getDeviceId()
    {
        String serialId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            final String androidDeviceSerialNumber = Build.getSerial(); //API 26
            serialId = (TextUtils.isEmpty(androidDeviceSerialNumber)) ? "" : androidDeviceSerialNumber;
        }
        else
        {
            serialId = Build.SERIAL;
        }

        return (TextUtils.isEmpty(serialId)) ? "" : serialId;
    }

    public static String getBoard() {

        return Build.BOARD;
    }

    public static String getBrand() {

        return Build.BRAND;
    }

    public static String getSupportedAbis() {
        String allSupportedAbis = "";
        for (String abis : Build.SUPPORTED_ABIS)
        {
            allSupportedAbis += "_";
            allSupportedAbis += abis;
        }
        return allSupportedAbis;
    }


    public static String getDevice() {

        return Build.DEVICE;
    }

    public static String getManufacturer() {

        return Build.MANUFACTURER;
    }

    public static String getModel() {

        return Build.MODEL;
    }

    public static String getProduct() {

        return Build.PRODUCT;
    }

    public static String getUniquePsuedoID() {
        StringBuilder sb;
        // ID built from the device's Build information
        String m_szDevIDShort = "2015" +
                getBoard() +
                getBrand() +
                getSupportedAbis() +
                getDevice() +
                getManufacturer() +
                getModel() +
                getProduct();
        String m_szAndroidID;

        // Append the serial number, or a fixed value if it cannot be read
        try {
            m_szAndroidID = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            m_szAndroidID = "serial";
        }

        sb = new StringBuilder(m_szDevIDShort).append(m_szAndroidID);

        return sb.toString();
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + "_" + capitalize(model);
        }
    }


    private static String capitalize(String str)
    {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }


    public static String getProductCode()
    {
        String product_code = "";

        String device_name = getDeviceName();

        String uuid = UUID.nameUUIDFromBytes(getUniquePsuedoID().getBytes()).toString().replace("-", "");

        String code = uuid.substring(0, 5) + "-" +
                uuid.substring(5, 10) + "-" +
                uuid.substring(10, 15);

        product_code = device_name + "-" + code.toUpperCase();


        return product_code;
    }

    Context cntx;
    public static final int APP_ACTIVATED = 19032015;
    public static final int APP_NOT_ACTIVATED = 24022022;

}
