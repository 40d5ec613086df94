/*
 * Holds the key id and PEM public key that Log passes to FileEventLog.createEncrypted when file
 * logs are encrypted.
 */
package app.log;

public final class LogKeys {
    public static final String LOG_KEY_ID = "l1";
    /**
     * PEM text in the form LogEncryption.create accepts: the header lines and line breaks are
     * stripped before base64 decoding.
     */
    public static final String PUBLIC_KEY_PEM = """
-----BEGIN PUBLIC KEY-----
MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAuiZU/fSOw8pAVELYeWUg
YcvwmadSDh7ndmiPz4VcyiSPtOn3j7kAACUYMTI4BU+CglQY2+1q9mHOpXs7OOJq
J/3Olpxa9FNt4adfvmIcuqiEm6X4LUDlKJ24eZp569r/wJ97Ygc02R7WSIQv65fP
WLGQnNbQcxgtJdxkDGzB7bC8xlpAyNMVN4gqjfygs8YPDbBe96AvCGDaXQ2E+duO
UcqDhmuoHRVw8NCnYvPvEtlgvB9VzYRfWHqeXkR/gx4KDsTjVVmRPdmCc0jwduH3
6lGavhR6G3Ctu9xuZmGuJozDLsgh3JwCjSZIMD90EYaYQ/EOSXsLs8KIXfXjVev0
AKpPzZL7cpp+uMGghLVtY8qFFMkcTZB35usQAMZgucs3Mimick5EcCvIX2ntaR06
onLJFf5m9zWc2kYIGabPGkTGTyuMvT7RBet8M4kGTAcXpKmDDyyF1Ufz0OTbMDYb
A/RdYXIg00+H+lWNulvcPGlxqZPhotsrGI2Xldn3txnTAgMBAAE=
-----END PUBLIC KEY-----
""";

    private LogKeys() {
    }
}
