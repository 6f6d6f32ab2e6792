// Stand-in for the maker's push SDK schema (com.daltedex.lamech): the recommend push of Android
// as plain fields, read from the event's JSON with Gson.
package com.daltedex.lamech.push.schema;

public class ATData {

    public static class RecommendAndroidPushSchemaV1 {
        AndroidNotification notification;
        AndroidCustomData data;
        AndroidConfig config;

        public boolean hasNotification() {
            return notification != null;
        }

        public AndroidNotification getNotification() {
            return notification;
        }

        public AndroidCustomData getData() {
            return data == null ? new AndroidCustomData() : data;
        }

        public AndroidConfig getConfig() {
            return config == null ? new AndroidConfig() : config;
        }

        @Override
        public String toString() {
            return "RecommendAndroidPushSchemaV1{title=" + (notification == null ? null : notification.title) + "}";
        }
    }

    public static class AndroidNotification {
        String title;
        String body;
        String sound;
        String icon;
        String color;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound == null ? "" : sound;
        }

        public boolean hasIcon() {
            return icon != null && !icon.isEmpty();
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }
    }

    public static class AndroidConfig {
        Integer priority;

        public boolean hasPriority() {
            return priority != null;
        }

        public Priority getPriority() {
            return Priority.forNumber(priority == null ? 0 : priority);
        }

        public enum Priority {
            MIN(-2), LOW(-1), DEFAULT(0), HIGH(1), MAX(2);

            private final int number;

            Priority(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }

            static Priority forNumber(int number) {
                for (Priority p : values()) {
                    if (p.number == number) {
                        return p;
                    }
                }
                return DEFAULT;
            }
        }
    }

    public static class AndroidCustomData {
        Action action;
        Show show;
        Content content;

        public boolean hasAction() {
            return action != null;
        }

        public Action getAction() {
            return action == null ? new Action() : action;
        }

        public Show getShow() {
            return show == null ? new Show() : show;
        }

        public Content getContent() {
            return content == null ? new Content() : content;
        }

        public static class Show {
            boolean notShowAlive;
            boolean onlyShowIcon;

            public boolean getNotShowAlive() {
                return notShowAlive;
            }

            public boolean getOnlyShowIcon() {
                return onlyShowIcon;
            }
        }

        public static class Content {
            String largeImage;

            public boolean hasLargeImage() {
                return largeImage != null && !largeImage.isEmpty();
            }

            public String getLargeImage() {
                return largeImage;
            }
        }

        public static class Action {
            Integer actionType;
            String actionUrl;

            public boolean hasActionType() {
                return actionType != null;
            }

            public ActionType getActionType() {
                return ActionType.forNumber(actionType == null ? 0 : actionType);
            }

            public String getActionUrl() {
                return actionUrl;
            }

            public enum ActionType {
                OTHER(0), WEBVIEW(1), DEEPLINK(2);

                private final int number;

                ActionType(int number) {
                    this.number = number;
                }

                public int getNumber() {
                    return number;
                }

                static ActionType forNumber(int number) {
                    for (ActionType t : values()) {
                        if (t.number == number) {
                            return t;
                        }
                    }
                    return OTHER;
                }
            }
        }
    }
}
