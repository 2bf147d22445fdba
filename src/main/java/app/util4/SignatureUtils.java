/*
 * Computes lowercase hex MD5 fingerprints of signing certificates, either by opening an APK file
 * as a jar or from an installed package's PackageInfo. For a file, getApkSignatures reads the
 * manifest entry to its end through getJarCertificates, so the entry's certificates become
 * available. Each certificate then goes through getCertificateMd5, which parses the bytes as
 * X.509, hashes the encoded form and formats the digest with bytesToHex. Both entry points gather
 * results in a set, so equal fingerprints collapse into one. Failures print a stack trace and
 * yield null, or fewer entries in the set.
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureUtils {
    /**
     * 获取应用程序APK签名证书信息
     *
     * @param jarCertificates
     * @param certificates
     * @param readBuffer
     * @return Certificate[]
     */
    public static Certificate[] getJarCertificates(
            JarFile jarCertificates,
            JarEntry certificates,
            byte[] readBuffer
    ){
        // A null jar or buffer returns null.
        if(jarCertificates == null || readBuffer == null) return null;
        //如果接收的指为空指针

        Certificate[] resultCertificates = null;
        try{
            InputStream is = jarCertificates.getInputStream(certificates);
            // JarEntry.getCertificates only reports certificates once the entry's stream has been
            // read to its end, so the bytes are read into the buffer just to complete that check.
            while(is.read(readBuffer,0,readBuffer.length) != -1){}

            is.close();
            // A null entry gives null instead of certificates.
            resultCertificates = certificates != null? certificates.getCertificates():null;
            //关闭读取流,如果接收的证书信息不为空,则获取证书信息给返回证书数组
        }catch (IOException e){
            e.printStackTrace();
            // An IOException returns null, which callers treat as no certificates.
            return  null;
        }

        return  resultCertificates;
    }
    /**
     * 获取证书信息的MD5散列摘要值
     *
     * @param byteCer
     * @return String MD5散列值
     */
    public static String getCertificateMd5(final byte[] byteCer){
        try{
            // Malformed bytes throw CertificateException here, and the method returns null.
            X509Certificate x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(byteCer));
            // An MD5 digest is 16 bytes, so a fingerprint is 32 hex characters.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //生成散列计算的实例对象

            digest.update(x509Certificate.getEncoded());
            //获取证书编码
            return bytesToHex(digest.digest());
            //计算证书的 MD5散列值,然后将散列值转换为字符串并返回
        }catch (CertificateException e){
            e.printStackTrace();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        // Callers add this null to their result sets as an entry.
        return null;
    }
    /**
     * 将字节数组转换为十六进制的字符串
     *
     * @param resultBytes
     * @return java.lang.String
     */
    public static String bytesToHex(final byte[] resultBytes){
        StringBuilder resultBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if(resultBytes == null || resultBytes.length <= 0){
            return null;
        }

        //遍历接收的字节数组
        for(byte temp : resultBytes){
            // Masking maps the signed byte into 0..255, e.g. byte -1 becomes 255 and "ff"; without
            // it toHexString would give "ffffffff".
            int curr = temp & 0xFF;
            //将字节型转换为无符号字节类型

            String newHex = Integer.toHexString(curr);
            //将无符号字节转换成16进制,并赋值给Hex

            if(newHex.length()<2){
                // Pads values below 16 so every byte takes two characters, e.g. 10 gives "a" and
                // then "0a".
                resultBuilder.append(0);
            }

            resultBuilder.append(newHex);
            //将转换成16进制的字符串拼接到结果中
        }

        //遍历结束之后,将拼接好的字符串转换为小写的字符串并返回
        return resultBuilder.toString().toLowerCase();
    }
    /**
     * 获取签名信息: 通过打开APK文件的方式
     */
    public static Set<String> getApkSignatures(File channelApkFile) throws IOException
    {
        // A HashSet, so certificates with the same fingerprint add a single entry.
        Set<String> signatures = new HashSet<String>();
        JarFile channelApkFileJar = null;
        try
        {
            // An unreadable or non-zip file throws here, is caught below, and yields an empty set.
            channelApkFileJar = new JarFile(channelApkFile);
            // The buffer only receives bytes that are discarded while the manifest entry is read
            // through.
            byte[] readBuffer = new byte[8192];
            // The manifest entry is the one whose certificates are reported.
            JarEntry channelJarEntry = channelApkFileJar.getJarEntry("AndroidManifest.xml");
            Certificate[] certificates = getJarCertificates(channelApkFileJar, channelJarEntry, readBuffer);
            if (certificates != null)
            {
                for (Certificate cert : certificates)
                {
                    // The encoded certificate is wrapped in a Signature and unwrapped by
                    // toByteArray, so getCertificateMd5 receives the same bytes.
                    Signature signature = new Signature(cert.getEncoded());
                    String signatureString = getCertificateMd5(signature.toByteArray());
                    signatures.add(signatureString);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // close can throw IOException, which is why the method declares it.
            if (channelApkFileJar != null)
                channelApkFileJar.close();
        }

        return signatures;
    }

    /**
     * 获取签名信息: 通过rpo的PackageInfo对象
     */
    public static HashSet<String> getPackageSignatures(Context context, String rpoPackageName) throws PackageManager.NameNotFoundException
    {
        HashSet<String> signatures = new HashSet<>();
        // An empty package name, or a null, destroyed or finishing activity context, returns an
        // empty set without querying the PackageManager.
        if(TextUtils.isEmpty(rpoPackageName) || !ActivityUtils2.isContextAlive(context)) return signatures;
        PackageManager pm = context.getPackageManager();
        // An unknown package throws NameNotFoundException to the caller.
        PackageInfo rpoPackageInfo = pm.getPackageInfo(rpoPackageName, PackageManager.GET_SIGNATURES);
        if(rpoPackageInfo != null)
        {
            // One fingerprint per signature reported for the package.
            for(int j=0; j < rpoPackageInfo.signatures.length; j++)
            {
                Signature iSignature = rpoPackageInfo.signatures[j];
                String iSignatureString = getCertificateMd5(iSignature.toByteArray());
                signatures.add(iSignatureString);
            }
        }
        return signatures;
    }


}
