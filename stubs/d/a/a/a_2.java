// Stand-in for the app's key decryption library (not served). It decodes nothing: the text
// is given back as it is.
package d.a.a;

public class a_2 {

    public static a_2 a(String key, String salt, byte[] iv) {
        return new a_2();
    }

    public String c(String text) {
        return text;
    }
}
