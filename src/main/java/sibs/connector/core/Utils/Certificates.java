/*
 * Stores two root certificates as public static base64 strings for other code to read. The class
 * holds no other state. The fields are not final, so any reassignment changes the value every
 * reader sees from then on. Each string is broken into lines by embedded newline characters. It
 * carries no header or footer line.
 */
package sibs.connector.core.Utils;

/**
 * Readers get only the wrapped base64 body, so any parser they use must accept bare, line-broken
 * base64 without the surrounding header and footer markers.
 */
public final class Certificates {

    // Base64 body of a trusted root certificate.
    public static String trustRootPemOne =
            "MIIFzjCCBLagAwIBAgIEByeuLzANBgkqhkiG9w0BAQsFADBaMQswCQYDVQQGEwJJ\n" +
                    "RTESMBAGA1UEChMJQmFsdGltb3JlMRMwEQYDVQQLEwpDeWJlclRydXN0MSIwIAYD\n" +
                    "VQQDExlCYWx0aW1vcmUgQ3liZXJUcnVzdCBSb290MB4XDTE0MDUxNDE5NTQ1MloX\n" +
                    "DTI1MDUxMjIzNTkwMFowga4xCzAJBgNVBAYTAlBUMUIwQAYDVQQKDDlNVUxUSUNF\n" +
                    "UlQgLSBTZXJ2acOnb3MgZGUgQ2VydGlmaWNhw6fDo28gRWxlY3Ryw7NuaWNhIFMu\n" +
                    "QS4xKzApBgNVBAsMIkFjY3JlZGl0ZWQgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkx\n" +
                    "LjAsBgNVBAMMJU1VTFRJQ0VSVCBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eSAwMDIw\n" +
                    "ggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQC7Q5cdo8k6aBayWG9KSO20\n" +
                    "RGzASJLUPNqdH8+tpCswIRWArZHqohavns5QhEBARn4MU25+JYmBYC8mq+xE0PAT\n" +
                    "IKPCrsISRNJ5i8WL+u5/C6RpFnyDeJyDntA7UO4iFucKz0xFrckFotQHU6XfmYOY\n" +
                    "tfvE3Is1GPMrEz+/Gc6aABdajD81Vgrkq2p1C0R4mbe5EG/Zl3L5nnG6tnwna6CL\n" +
                    "ZjruPW4GtAC340GQCpp+ByPO27lmgbnK7s3Um9Qi2dosfyIdkvtFXgS5Fx9TcYYy\n" +
                    "JoYVEd5hs43Z4OrCirFad4hUIidEqETMV7oB35C8q7HgTeqJ6ovOevo73pAFdfB4\n" +
                    "15vlNS95L5iW5JYE+Z5km3WrBGGX1YA8MQ7zGCv2IMVEqbBeY1tdS8LqLKk6hbVg\n" +
                    "h8tcNXqZu99JNGNE9ifdpdnn0v5lkzNk+2cv+gxhOr3VxiOCeJBQC074vYwDP+PX\n" +
                    "tfr8UtrsryFfZO6FzaJvBEEFSYsLrWXI5/uHFJrv9hLz6+gLx7XXjFVxEqm95S17\n" +
                    "DnQUOOFCHo72giJLCLjYQM57WSXwjP1Nw/lgbyo0nReSviFA/bzXExOe7ek/Ya+/\n" +
                    "P126LtFhs5i8ZhJwrd3xstdRYmEM8jfWuhfNxur5a2sxATUErbHbidL/YbhTKJr1\n" +
                    "WKysxDdiMc3K3vCFWapNtwIDAQABo4IBRTCCAUEwEgYDVR0TAQH/BAgwBgEB/wIB\n" +
                    "ATBTBgNVHSAETDBKMEgGCSsGAQQBsT4BADA7MDkGCCsGAQUFBwIBFi1odHRwOi8v\n" +
                    "Y3liZXJ0cnVzdC5vbW5pcm9vdC5jb20vcmVwb3NpdG9yeS5jZm0wQgYIKwYBBQUH\n" +
                    "AQEENjA0MDIGCCsGAQUFBzABhiZodHRwOi8vb2NzcC5vbW5pcm9vdC5jb20vYmFs\n" +
                    "dGltb3Jlcm9vdDAOBgNVHQ8BAf8EBAMCAQYwHwYDVR0jBBgwFoAU5Z1ZMIJHWMys\n" +
                    "+ghUNoZ7OrUETfAwQgYDVR0fBDswOTA3oDWgM4YxaHR0cDovL2NkcDEucHVibGlj\n" +
                    "LXRydXN0LmNvbS9DUkwvT21uaXJvb3QyMDI1LmNybDAdBgNVHQ4EFgQULPTOAI54\n" +
                    "AFqqcQ9bjlzejaNn5E8wDQYJKoZIhvcNAQELBQADggEBAETpDTyT+0laN+E5QDle\n" +
                    "YNCjioxvOLqx5Wms0T3zlV0Cho0ZtlIrD+aSZVHKrCi7sXmgLMLmgxIpyziPbUzq\n" +
                    "VI98z3IGmNtxZ5rYrFdkdnkvhod/+gJ7Yrz0AkonWeTJszLEmRDiPIECq9EmE7Mi\n" +
                    "da3HczObGFxekTBkM8pPPuAHb8RC57fwgaKJTk0Xuww4AHJfUEaHQ29yNn29v6a1\n" +
                    "2qOuOqyQWfvrh+eZacH2cQea8nJ3mlaK5039VfvqUel4xgbzDaK4k6FArzJo4N/R\n" +
                    "sFvLr296why9u1pAVyZ6+DMtTK/0W4anAcApiMUbDoDQrSAcNWKONStJQnCe0YXf\n" +
                    "9/o=";

    // Base64 body of a trusted root certificate.
    public static String trustRootPemTwo =
            "MIIDqDCCApCgAwIBAgIHRfWGAAAGPTANBgkqhkiG9w0BAQsFADBiMQswCQYDVQQG\n" +
                    "EwJQVDEnMCUGA1UECgweU0lCUyBGT1JXQVJEIFBBWU1FTlQgU09MVVRJT05TMSow\n" +
                    "KAYDVQQDDCFTSUJTIFJvb3QgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwHhcNMTUw\n" +
                    "NzIxMDAwMDAwWhcNMzAwNzIxMDAwMDAwWjBiMQswCQYDVQQGEwJQVDEnMCUGA1UE\n" +
                    "CgweU0lCUyBGT1JXQVJEIFBBWU1FTlQgU09MVVRJT05TMSowKAYDVQQDDCFTSUJT\n" +
                    "IFJvb3QgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwggEiMA0GCSqGSIb3DQEBAQUA\n" +
                    "A4IBDwAwggEKAoIBAQC2ZfAqWouBaTVDoj7hRK6cuOOmOReTvqITszbXDwZwWNE6\n" +
                    "VNcTtzUjhREPu8A2L42M5/KtXgziSn/UYdtty8AcPmeA4BiFJNjhnYXtPVE+xyLE\n" +
                    "uDuC59dfsMOOD9O6E+JK/2ImR+KevvlDUQgEkCtOypg/s1MIFifkOXmExj4ODh58\n" +
                    "ZBl966j05FnALpfUfei8MlJEfkkyzLNoOBrQY6AX7g0Fp0WcruxjY//4NIpG6IqB\n" +
                    "UIu6HV1pVQlQySZOi3epIzHqOJQn70P47Em1mDzaFGwoqjrD+l6HlBt35KcdDQNF\n" +
                    "058AfxgwQX+5t7jUQ3OX/p6CpZeeXlhm/AbBHOe7AgMBAAGjYzBhMB8GA1UdIwQY\n" +
                    "MBaAFM5P2ZBbS66Erfsig4kLo5IyqxnZMB0GA1UdDgQWBBTOT9mQW0uuhK37IoOJ\n" +
                    "C6OSMqsZ2TAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB/wQEAwIBBjANBgkqhkiG\n" +
                    "9w0BAQsFAAOCAQEAa2SrYlZvv8NQZxRqDOgkuZHVjHm6aDVUDFNp3kvYyDTGbA7m\n" +
                    "2Xk5QOKPFN59H6NoD+sbEddkgmMM2mZ9iGouJRxkeKi8FGnSWn7dElOBeBFDlWfD\n" +
                    "tKyxJya0IThge3Sdu3WBEA2wbxXyr9Vqr2yjsDFGZEre/iQOO/w2ixdN2/51qGO4\n" +
                    "Ai1RehBrP3v5LHGpRDHgilvW5kb2Ec0zMvV2lhyHJGBoftdR489/ygHSvp0fWa3l\n" +
                    "ogmMd5Cvv1B76OmFSbHux7yiGoKr61fkRnn0XBWkI14AwChQDqBQ7RpAyDA5JPI8\n" +
                    "FfENZlwLA5CZx07yFT/mTEPx0Q1guopBWP5vSg==";

}
