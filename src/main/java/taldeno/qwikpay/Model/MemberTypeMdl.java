package taldeno.qwikpay.Model;

public class MemberTypeMdl {
}
