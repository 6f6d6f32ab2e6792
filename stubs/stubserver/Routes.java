// Part of the stand-in server (see StubServer): registers each area's routes.
package stubserver;

final class Routes {
    private Routes() {
    }

    static void register() {
        PageRoutes.register();
        AccountRoutes.register();
        AdRoutes.register();
        NagaRoutes.register();
        WithdrawRoutes.register();
        PixelPaintRoutes.register();
        AppRoutes.register();
        GashaponRoutes.register();
        ContestRoutes.register();
        TaskRoutes.register();
        RankRoutes.register();
        PushRoutes.register();
    }
}
