/*
 * Reads and writes the AR model list as XML. The root arModelConfigList holds arModelConfig
 * elements, each with arBaseConfig children and an accPath. main builds the list in code and
 * writes it with writeXML. At runtime the asset or file readers open the XML and hand a pull
 * parser to getARModelConfig(XmlPullParser), which rebuilds the same objects. Readers print XML
 * and I/O errors and return an empty or partial list instead of throwing.
 */
package com.hy.syma.util;

import android.content.Context;
import android.util.Xml;

import com.badlogic.gdx.math.Vector3;
import com.hy.syma.arManage.ARBaseConfig;
import com.hy.syma.arManage.ARModelConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLParserUtil {
    /**
     * Output goes to a path relative to the working directory, so this must run from the directory
     * containing app/ for the file to land in the assets folder.
     */
    public static void main(String[] args) {
        String dancePath1 = "ARModel/music/Pretty_Boy.aac";
        String dancePath2 = "ARModel/music/JiangNanStype.aac";
        String dancePath3 = "ARModel/music/dragon.aac";
        String dancePath4 = "ARModel/music/jingyu.aac";
        String dancePath5 = "ARModel/music/I_love_you_more_than_I_can_say.aac";
        String dancePath6 = "ARModel/music/ganwenlu.aac";
        String dancePath7 = "ARModel/music/Kung_Fu_Fighting.aac";
        String dancePath8 = "ARModel/music/bu_gu_niao.aac";
        String dancePath9 = "ARModel/music/Alice.aac";
        String dancePath10 = "ARModel/music/9883.aac";

        ARModelConfig d1Config = new ARModelConfig(dancePath1,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-10f,-30,-10),0.8f, 45, "ARModel/data/break/breakdance1.g3db", 7.3f),
                });
        ARModelConfig d2Config = new ARModelConfig(dancePath2,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-10f,-36,-10),0.4f, 45, "ARModel/data/jiangnan/jiangmanStyle.g3db",12.0f),
                });
        ARModelConfig d3Config = new ARModelConfig(dancePath3,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-10,-10,-10),1.2f, 90, "ARModel/data/dragon/dragon3.g3db"),
                });

        ARModelConfig d4Config = new ARModelConfig(dancePath4,
                new ARBaseConfig[]{

                        new ARBaseConfig(new Vector3(-180,-190,-150),6.4f, 40, "ARModel/data/whale/whale_model9.g3db",16.0f),
                });
        ARModelConfig d5Config = new ARModelConfig(dancePath5,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-10f,-30,-10),30f, 45, "ARModel/data/dance/dance.g3db"),
                });
        ARModelConfig d6Config = new ARModelConfig(dancePath6,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-40,-10,-10),10f, 45, "ARModel/data/monkey/monkey1.g3db",10f),
                });

        ARModelConfig d7Config = new ARModelConfig(dancePath7,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-10,-20,-10),0.35f, 45, "ARModel/data/panda/xiongmao2.g3db"),
                });
        ARModelConfig d8Config = new ARModelConfig(dancePath8,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-10f,0,-10),6f, 0, "ARModel/data/bird/bird_ble8.g3db"),
                });

        ARModelConfig d9Config = new ARModelConfig(dancePath9,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-240f,-100,-240),1f, 45, "ARModel/data/fenghuang/fenghuang.g3db",-1),
                });

        // The only entry with two models; they become two arBaseConfig elements under one
        // arModelConfig.
        ARModelConfig d10Config = new ARModelConfig(dancePath10,
                new ARBaseConfig[]{
                        new ARBaseConfig(new Vector3(-30,-20,0),20f, 135, "ARModel/data/fight2/yingxiong.g3db",-1),
                        new ARBaseConfig(new Vector3(0,-20,-30),20f, -45, "ARModel/data/fight2/guaishouguaishou.g3db",-1),
                });

        // writeXML emits elements in list order, so the file keeps this order.
        List<ARModelConfig> arModelConfigs = Arrays.asList(d1Config,  d2Config, d3Config, d4Config, d5Config,d6Config, d7Config, d8Config, d9Config,d10Config);
        File file = new File("app/src/main/assets/ARModel/ar_model_config.xml");
        if (file.exists()) {
            file.delete();
        }
        writeXML(arModelConfigs, file.getPath());
    }

    public static List<ARModelConfig> getARModelAssetsConfig(Context context, String path) {
        // The try-with-resources closes the stream only after the parser walk has consumed it
        // fully.
        try (InputStream is = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            return getARModelConfig(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when opening the asset or setting up the parser fails; errors during the walk
        // are caught inside it and return what was read so far.
        return new ArrayList<>();
    }

    public static List<ARModelConfig> getARModelConfig(String path) {
        File file = new File(path);
        try (InputStream is = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "utf-8");
            return getARModelConfig(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Keeps the open model, the open base entry and the finished base entries of the current
     * model; a model is added only at its end tag.
     */
    public static List<ARModelConfig> getARModelConfig(XmlPullParser parser) {
        List<ARModelConfig> arModelConfigs = new ArrayList<>();
        try {
            List<ARBaseConfig> baseList = new ArrayList<>();
            ARModelConfig arModelConfig = null;
            ARBaseConfig baseConfig = null;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events; each equals below runs only after
                // an event-type check, so a null name is never dereferenced.
                String tagName = parser.getName();
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (tagName.equals("arModelConfig")) {
                        arModelConfig = new ARModelConfig();
                    } else if (tagName.equals("arBaseConfig")) {
                        baseConfig = new ARBaseConfig();
                    } else if (tagName.equals("accPath")) {
                        // accPath must sit inside an arModelConfig; its position among the
                        // arBaseConfig children does not matter, and writeXML puts it last.
                        arModelConfig.setAccPath(parser.nextText());
                    } else if (arModelConfig != null) {
                        // These leaf fields go to the arBaseConfig opened most recently, so they
                        // must appear inside one.
                        if (tagName.equals("soleTrnVector3")) {
                            // fromString parses the text that Vector3.toString produced in
                            // writeXML.
                            baseConfig.setSoleTrnVector3(new Vector3().fromString(parser.nextText()));
                        } else if (tagName.equals("scale")) {
                            baseConfig.setScale(Float.valueOf(parser.nextText()));
                        } else if (tagName.equals("rotateYScope")) {
                            baseConfig.setRotateYScope(Float.valueOf(parser.nextText()));
                        } else if (tagName.equals("g3dbPath")) {
                            baseConfig.setG3dbPath(parser.nextText());
                        } else if (tagName.equals("duration")) {
                            baseConfig.setDuration(Float.valueOf(parser.nextText()));
                        }
                    }
                }
                // nextText() leaves the parser on the leaf's END_TAG while tagName still holds the
                // leaf name, so these checks match only real arBaseConfig and arModelConfig
                // closing tags.
                if (parser.getEventType() == XmlPullParser.END_TAG && tagName.equals("arBaseConfig")) {
                    baseList.add(baseConfig);
                }
                if (parser.getEventType() == XmlPullParser.END_TAG && tagName.equals("arModelConfig")) {
                    if (arModelConfig != null) {
                        ARBaseConfig[] baseConfigs = new ARBaseConfig[baseList.size()];
                        int index = 0;
                        for (ARBaseConfig base : baseList) {
                            // Each entry passes through ARBaseConfig.clone(); a
                            // CloneNotSupportedException stops the walk, keeping only models
                            // finished before it.
                            baseConfigs[index] = (ARBaseConfig) base.clone();
                            index++;
                        }
                        arModelConfig.setArBaseConfigs(baseConfigs);
                        arModelConfigs.add(arModelConfig);
                        // Without clear() the next model would also receive every earlier model's
                        // base entries.
                        baseList.clear();
                        arModelConfig = null;
                        baseConfig = null;
                    }
                }
                // After nextText() this steps past the leaf's end tag.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return arModelConfigs;
    }

    /**
     * 生成xml文件
     */
    private static void writeXML(List<ARModelConfig> configs, String dst) {
        // Builds the whole DOM in memory, then serializes it once; each accPath follows its
        // arBaseConfig children, an order the reader accepts.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();

            Document doc = builder.newDocument();

            doc.setXmlStandalone(false);

            Element arModelConfigList = doc.createElement("arModelConfigList");

            for (ARModelConfig arModelConfig : configs) {
                Element arModelConfigElement = doc.createElement("arModelConfig");

                Element accPathElement = doc.createElement("accPath");

                for (ARBaseConfig arBaseConfig : arModelConfig.getArBaseConfigs()) {
                    Element arBaseConfigElement = doc.createElement("arBaseConfig");
                    Element soleTrnVector3Element = doc.createElement("soleTrnVector3");
                    Element scaleElement = doc.createElement("scale");
                    Element rotateYScopeElement = doc.createElement("rotateYScope");
                    Element g3dbPathElement = doc.createElement("g3dbPath");
                    Element durationElement = doc.createElement("duration");

                    // Values go out through toString and String.valueOf so the reader's
                    // Vector3.fromString and Float.valueOf can parse them back, e.g. scale 0.8f is
                    // written as "0.8".
                    soleTrnVector3Element.setTextContent(arBaseConfig.getSoleTrnVector3().toString());
                    scaleElement.setTextContent(String.valueOf(arBaseConfig.getScale()));
                    rotateYScopeElement.setTextContent(String.valueOf(arBaseConfig.getRotateYScope()));
                    g3dbPathElement.setTextContent(arBaseConfig.getG3dbPath());
                    durationElement.setTextContent(String.valueOf(arBaseConfig.getDuration()));

                    arBaseConfigElement.appendChild(soleTrnVector3Element);
                    arBaseConfigElement.appendChild(scaleElement);
                    arBaseConfigElement.appendChild(rotateYScopeElement);
                    arBaseConfigElement.appendChild(g3dbPathElement);
                    arBaseConfigElement.appendChild(durationElement);

                    arModelConfigElement.appendChild(arBaseConfigElement);
                }

                accPathElement.setTextContent(arModelConfig.getAccPath());
                arModelConfigElement.appendChild(accPathElement);

                arModelConfigList.appendChild(arModelConfigElement);
            }

            doc.appendChild(arModelConfigList);

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            // Indentation only adds whitespace text between elements, which the reader skips
            // because it acts only on start and end tags.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            DOMSource domSource = new DOMSource(doc);
            // Creates or overwrites dst; a failure is printed and no exception reaches the caller.
            StreamResult result = new StreamResult(new File(dst));
            transformer.transform(domSource, result);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

}
