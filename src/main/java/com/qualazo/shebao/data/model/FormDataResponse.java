/*
 * Describes a city's query forms as a tree. Forms have an integer type and a title and hold
 * fields. A field's string type says how to render it, and radio fields list key and name choices.
 * A screen builds inputs from this tree and sends each answer back under the field's name. Check
 * data for null before descending, and treat every nested list as possibly null, since nothing
 * here defaults them.
 */
package com.qualazo.shebao.data.model;

import java.util.List;

/**
 * Query forms of a city; data is null while the city's service is down.
 */
public class FormDataResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<FormBean> form;

        public List<FormBean> getForm() {
            return form;
        }

        public void setForm(List<FormBean> form) {
            this.form = form;
        }

        public static class FormBean {

            /**
             * An integer kept as received; nothing here interprets it.
             */
            private int type;
            private String title;
            /**
             * The fields of this form, in the order received.
             */
            private List<ContextBean> context;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<ContextBean> getContext() {
                return context;
            }

            public void setContext(List<ContextBean> context) {
                this.context = context;
            }

            /**
             * type is one of string, radio, password, code; name is the key sent back.
             */
            public static class ContextBean {

                /**
                 * Compared as a string against the four documented kinds.
                 */
                private String type;
                private String note;
                private String name;
                /**
                 * Holds the choices of a radio field. Nothing here checks whether other field
                 * types carry it.
                 */
                private List<ValueBean> value;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getNote() {
                    return note;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<ValueBean> getValue() {
                    return value;
                }

                public void setValue(List<ValueBean> value) {
                    this.value = value;
                }

                public static class ValueBean {

                    private String key;
                    private String name;

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    /**
                     * toString returns name, so list widgets that label items by toString, such as
                     * ArrayAdapter, show the name and not the key. A null name makes this return
                     * null.
                     */
                    @Override
                    public String toString() {
                        return name;
                    }
                }
            }
        }
    }
}
