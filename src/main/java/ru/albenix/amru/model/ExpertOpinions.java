/*
 * Holds up to three expert opinions (test drive, comparison, advice), each an immutable Opinion
 * with id, title, subtitle and photo. Both classes are created only through their nested Builders:
 * the private constructors copy the builder fields once, and nothing changes them afterwards. Any
 * opinion never set on the builder stays null, which is what isEmpty checks. Opinion.url depends
 * on Registry app settings being available when it is called.
 */
package ru.albenix.amru.model;

import java.io.Serializable;

import ru.albenix.amru.net.clear.Registry;

/**
 * общий класс экспертных мнений
 */
public class ExpertOpinions implements Serializable {

    private Opinion testDrive;
    private Opinion compare;
    private Opinion advice;

    /**
     * Copies the builder fields at construction, so later setter calls on the same builder do not
     * affect this instance; the Opinion objects themselves are shared, not copied.
     */
    private ExpertOpinions(Builder builder) {
        testDrive = builder.testDrive;
        compare = builder.compare;
        advice = builder.advice;
    }

    /**
     * тест-драйв
     *
     * @return объект класса {@link ru.albenix.amru.model.ExpertOpinions.Opinion}
     */
    public Opinion testDrive() {
        return testDrive;
    }

    /**
     * сравнение
     *
     * @return объект класса {@link ru.albenix.amru.model.ExpertOpinions.Opinion}
     */
    public Opinion compare() {
        return compare;
    }

    /**
     * совет
     *
     * @return объект класса {@link ru.albenix.amru.model.ExpertOpinions.Opinion}
     */
    public Opinion advice() {
        return advice;
    }

    /**
     * проверка на отсутствие всех мнений
     *
     * @return результат
     */
    public boolean isEmpty() {
        // True only when no setter was called with a non-null value; for example, a builder that
        // received only setAdvice yields false.
        return testDrive == null && compare == null && advice == null;
    }

    /**
     * экспертное мнение
     */
    public static final class Opinion implements Serializable {
        private static final String EXPERT_OPINION_URL_TEMPLATE = "http://m.autoportal.example/journal/%s/?from=application";

        private int id;
        private String title;
        private String subTitle;
        private PhotoCar photo;

        private Opinion(Builder builder) {
            id = builder.id;
            title = builder.title;
            subTitle = builder.subTitle;
            photo = builder.photo;
        }

        /**
         * id экспертного мнения
         *
         * @return id экспертного мнения
         */
        public int id() {
            return id;
        }

        /**
         * заголовок мнения
         *
         * @return заголовок
         */
        public String title() {
            return title;
        }

        public String subTitle() {
            return subTitle;
        }

        public PhotoCar photo() {
            return photo;
        }

        public String url() {
            // Reads the template from the current app settings on every call. The int id fills the
            // template's format specifier, so id 42 with a %s or %d placeholder gives the template
            // text with 42 in its place.
            return String.format(Registry.registry().getAppSettings().getJournalUrlTemplate(), id);
        }

        public static final class Builder {
            /**
             * Stays 0 if setId is never called, and url would then format 0.
             */
            private int id;
            private String title;
            private String subTitle;
            private PhotoCar photo;

            public Builder setPhoto(PhotoCar photo) {
                this.photo = photo;
                return this;
            }

            public Builder setSubTitle(String subTitle) {
                this.subTitle = subTitle;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setId(int id) {
                this.id = id;
                return this;
            }

            /**
             * Each call makes a new Opinion from the builder's current values, so one builder can
             * produce several opinions.
             */
            public Opinion build() {
                return new Opinion(this);
            }
        }
    }

    public static final class Builder {
        private Opinion testDrive;
        private Opinion compare;
        private Opinion advice;

        public Builder setTestDrive(Opinion testDrive) {
            this.testDrive = testDrive;
            return this;
        }

        public Builder setCompare(Opinion compare) {
            this.compare = compare;
            return this;
        }

        public Builder setAdvice(Opinion advice) {
            this.advice = advice;
            return this;
        }

        /**
         * Unset opinions stay null, so an ExpertOpinions built from an untouched builder reports
         * isEmpty true.
         */
        public ExpertOpinions build() {
            return new ExpertOpinions(this);
        }
    }
}
