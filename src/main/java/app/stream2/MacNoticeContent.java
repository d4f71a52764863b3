package app.stream2;

/**
 * A single shared instance showing a fixed notice.
 */
public final class MacNoticeContent implements A1.e_2 {
    public static final MacNoticeContent instance = new MacNoticeContent();

    @Override // A1.e_2
    public final Object i(Object obj, Object obj2) {
        F.p_2 composer = (F.p_2) obj;
        // Drawing is skipped only when the flags masked with 3 equal 2 and the composer check
        // passes.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            C.u0_2.b("This acts on the Mac, so unsaved-changes prompts appear there.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
        }
        return n1.l_2.a;
    }
}
