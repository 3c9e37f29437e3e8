package github.tornaco.appsettings;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int desc=0x7f070001;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f060000;
        public static final int ic_launcher_round=0x7f060001;
    }
    public static final class layout {
        public static final int main=0x7f050000;
    }
    public static final class id {
        public static final int button=0x7f040000;
        public static final int clear=0x7f040001;
        public static final int textView=0x7f040002;
    }
    public static final class drawable {
        public static final int ic_launcher_background=0x7f030001;
        public static final int ic_launcher_foreground=0x7f030002;
    }
    public static final class dimen {
        public static final int fab_margin=0x7f020000;
    }
    public static final class color {
        public static final int colorAccent=0x7f010000;
        public static final int colorPrimary=0x7f010001;
        public static final int colorPrimaryDark=0x7f010002;
    }
}
