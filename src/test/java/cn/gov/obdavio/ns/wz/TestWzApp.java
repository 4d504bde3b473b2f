package cn.gov.obdavio.ns.wz;

import stub.server.Servers;

/** The host's part before the program starts: the server stand-ins run and the setting names them. */
public class TestWzApp extends WzApp {
    @Override
    public void onCreate() {
        System.setProperty(WzApp.SERVER_PROPERTY, Servers.start());
        super.onCreate();
    }
}
