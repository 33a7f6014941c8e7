/*
 * Part of the back-end stand-in (see BackendServer): the resume API under /resumemaker/ that
 * SelectResumeActivity calls. It lists the templates of table resume_templates (data/resume.json),
 * serves their preview images (data/files/resume_*.png) under /resumemaker/api/, keeps the uploaded
 * photo and signature in table resume_images under the request's random key, and renders the sent
 * profile fields and those images into a PDF with Apache PDFBox, answered as Base64.
 */
package backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class ResumeRoutes {
    private ResumeRoutes() {
    }

    static void register(BackendServer server) {
        // action=resumelist: the templates (id, name, preview image file).
        server.route("/resumemaker/api/api.php", req -> {
            if (!"resumelist".equals(req.param("action"))) {
                return BackendServer.answer(false, "Unknown action");
            }
            JSONArray rows = server.table("resume_templates");
            JSONArray out = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                out.put(new JSONObject().put("id", row.getInt("id")).put("name", row.getString("name"))
                        .put("image", row.getString("image")));
            }
            return BackendServer.answer(true, out);
        });
        // The preview images, by file name.
        server.route("/resumemaker/api/", req -> {
            String name = req.path.substring("/resumemaker/api/".length());
            if (!name.startsWith("resume_") || name.contains("/")) {
                throw new IOException("no such image: " + name);
            }
            return Files.readAllBytes(server.file(name).toPath());
        });
        // The photo (imgProfile) and signature (imgSign), Base64, kept for the random key.
        server.route("/resumemaker/img.php", req -> {
            String key = req.param("random").trim();
            if (key.isEmpty()) {
                return BackendServer.answer(false, "No key for the images");
            }
            for (String field : new String[]{"imgProfile", "imgSign"}) {
                try {
                    decode(req.param(field));
                } catch (IllegalArgumentException e) {
                    return BackendServer.answer(false, "The image " + field + " is not Base64");
                }
            }
            JSONObject row = server.find("resume_images", "random", key);
            if (row == null) {
                row = new JSONObject().put("random", key);
                server.table("resume_images").put(row);
            }
            row.put("imgProfile", req.param("imgProfile")).put("imgSign", req.param("imgSign"));
            server.log("resume images " + key + ": photo " + decode(req.param("imgProfile")).length
                    + " bytes, signature " + decode(req.param("imgSign")).length + " bytes");
            return BackendServer.answer(true, "Images uploaded");
        });
        // action=createresume: the PDF of the template resume_id, from the fields sent and the
        // images of the random key, as Base64.
        server.route("/resumemaker/resume/", req -> {
            if (!"createresume".equals(req.param("action"))) {
                return BackendServer.answer(false, "Unknown action");
            }
            JSONObject template = server.find("resume_templates", "id", req.param("resume_id"));
            if (template == null) {
                return BackendServer.answer(false, "No such resume template");
            }
            if (req.param("name").trim().isEmpty()) {
                return BackendServer.answer(false, "The resume has no name");
            }
            JSONObject images = server.find("resume_images", "random", req.param("random"));
            byte[] pdf = render(template, req, images);
            server.log("resume " + template.getString("name") + " for " + req.param("name") + ": " + pdf.length + " bytes");
            return BackendServer.answer(true, Base64.getEncoder().encodeToString(pdf));
        });
    }

    private static byte[] decode(String base64) {
        return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
    }

    /** The values of key[0], key[1], ... as sent. */
    private static List<String> list(BackendServer.Request req, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; req.params.containsKey(key + "[" + i + "]"); i++) {
            values.add(req.param(key + "[" + i + "]"));
        }
        return values;
    }

    private static String join(String separator, String... parts) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                out.append(out.length() > 0 ? separator : "").append(part.trim());
            }
        }
        return out.toString();
    }

    /** "label: value", or "" without a value. */
    private static String field(String label, String value) {
        return value.trim().isEmpty() ? "" : label + ": " + value.trim();
    }

    private static byte[] render(JSONObject template, BackendServer.Request req, JSONObject images) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            Page page = new Page(doc, template);
            byte[] photo = images == null ? new byte[0] : decode(images.optString("imgProfile"));
            byte[] sign = images == null ? new byte[0] : decode(images.optString("imgSign"));
            page.header(req.param("name"), join("  |  ", req.param("email"), req.param("phone")),
                    join(", ", req.param("address"), req.param("city"), req.param("state"),
                            join(" ", req.param("country"), req.param("pincode"))), photo);

            page.heading("Personal Details");
            String marital = req.param("marital_status");
            page.paragraph(join("    ", field("Date of birth", req.param("dob")), field("Gender", req.param("gender")),
                    field("Marital status", "1".equals(marital) ? "Married" : "0".equals(marital) ? "Unmarried" : marital)));

            if (!req.param("career_obj_info").trim().isEmpty()) {
                page.heading("Career Objective");
                page.paragraph(req.param("career_obj_info"));
            }
            List<String> institute = list(req, "institute");
            if (!institute.isEmpty()) {
                page.heading("Education");
                for (int i = 0; i < institute.size(); i++) {
                    String n = "[" + i + "]";
                    page.title(req.param("qualification" + n));
                    page.paragraph(join(", ", institute.get(i), req.param("university" + n)));
                    String score = req.param("percentage" + n).trim().isEmpty() ? ""
                            : req.param("percentage" + n) + ("0".equals(req.param("percentage_flag" + n)) ? " %" : " points");
                    String year = "0".equals(req.param("passing_year_flag" + n))
                            ? "Passed in " + req.param("passing_year" + n) : "Pursuing";
                    page.paragraph(join("    ", year, score));
                }
            }
            List<String> company = list(req, "company_name");
            if (!company.isEmpty()) {
                page.heading("Work Experience");
                for (int i = 0; i < company.size(); i++) {
                    String n = "[" + i + "]";
                    String to = "1".equals(req.param("still_work__flag" + n)) ? "Present" : req.param("to_year" + n);
                    page.title(join(", ", req.param("job_title" + n), company.get(i)));
                    page.paragraph(join(" - ", req.param("from_year" + n), to));
                    page.paragraph(req.param("job_description" + n));
                }
            }
            List<String> project = list(req, "project_name");
            if (!project.isEmpty()) {
                page.heading("Projects");
                for (int i = 0; i < project.size(); i++) {
                    String n = "[" + i + "]";
                    page.title(project.get(i));
                    page.paragraph(req.param("project_detail" + n));
                    page.paragraph(join("    ", field("Role", req.param("role" + n)),
                            field("Duration", req.param("project_duration" + n)), field("Team", req.param("team_member" + n))));
                }
            }
            titled(page, "Skills", list(req, "skill_title"), list(req, "skill_detail"));
            titled(page, "Achievements", list(req, "achievement_title"), list(req, "achievement_detail"));
            List<String> hobby = list(req, "hobby");
            if (!hobby.isEmpty()) {
                page.heading("Hobbies");
                page.paragraph(join(", ", hobby.toArray(new String[0])));
            }
            List<String> language = list(req, "language");
            if (!language.isEmpty()) {
                page.heading("Languages");
                page.paragraph(join(", ", language.toArray(new String[0])));
            }
            List<String> refer = list(req, "refer_name");
            if (!refer.isEmpty()) {
                page.heading("References");
                for (int i = 0; i < refer.size(); i++) {
                    String n = "[" + i + "]";
                    page.title(refer.get(i));
                    page.paragraph(join(", ", req.param("refer_designation" + n), req.param("refer_organization" + n)));
                    page.paragraph(join("  |  ", req.param("refer_email" + n), req.param("refer_phone" + n)));
                }
            }
            if (!req.param("declaration").trim().isEmpty()) {
                page.heading("Declaration");
                page.paragraph(req.param("declaration"));
            }
            page.signature(req.param("name"), sign);
            page.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static void titled(Page page, String heading, List<String> titles, List<String> details) throws IOException {
        if (titles.isEmpty()) {
            return;
        }
        page.heading(heading);
        for (int i = 0; i < titles.size(); i++) {
            page.title(titles.get(i));
            page.paragraph(i < details.size() ? details.get(i) : "");
        }
    }

    /** Writes top to bottom on A4 pages in the template's font and colour, adding pages as needed. */
    private static final class Page {
        private static final float MARGIN = 50;
        private static final float WIDTH = PDRectangle.A4.getWidth() - 2 * MARGIN;
        private static final float BODY = 10.5f;

        private final PDDocument doc;
        private final PDFont regular;
        private final PDFont bold;
        private final Color color;
        private final boolean band;
        private PDPageContentStream out;
        private float y;

        Page(PDDocument doc, JSONObject template) throws IOException {
            this.doc = doc;
            boolean times = "Times".equals(template.optString("font"));
            regular = times ? PDType1Font.TIMES_ROMAN : PDType1Font.HELVETICA;
            bold = times ? PDType1Font.TIMES_BOLD : PDType1Font.HELVETICA_BOLD;
            color = Color.decode(template.optString("color", "#000000"));
            band = "band".equals(template.optString("header"));
            newPage();
        }

        private void newPage() throws IOException {
            if (out != null) {
                out.close();
            }
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            out = new PDPageContentStream(doc, page);
            y = PDRectangle.A4.getHeight() - MARGIN;
        }

        private void room(float height) throws IOException {
            if (y - height < MARGIN) {
                newPage();
            }
        }

        /** The name, contact lines and photo; a coloured band or a coloured rule per template. */
        void header(String name, String contact, String address, byte[] photo) throws IOException {
            float top = PDRectangle.A4.getHeight();
            float textWidth = WIDTH - 100;
            if (band) {
                out.setNonStrokingColor(color);
                out.addRect(0, top - 150, PDRectangle.A4.getWidth(), 150);
                out.fill();
            }
            Color ink = band ? Color.WHITE : color;
            y = top - MARGIN;
            write(name, bold, 24, MARGIN, textWidth, ink);
            write(contact, regular, BODY, MARGIN, textWidth, band ? Color.WHITE : Color.DARK_GRAY);
            write(address, regular, BODY, MARGIN, textWidth, band ? Color.WHITE : Color.DARK_GRAY);
            PDImageXObject image = image(photo, "photo");
            if (image != null) {
                fit(image, MARGIN + WIDTH - 85, top - MARGIN - 100, 85, 100);
            }
            y = Math.min(y, top - 160);
            if (!band) {
                rule(y + 8, 1.5f);
            }
        }

        void heading(String text) throws IOException {
            room(50);
            y -= 10;
            write(text, bold, 13, MARGIN, WIDTH, color);
            rule(y - 4, 0.75f);
            y -= 8;
        }

        void title(String text) throws IOException {
            y -= 3;
            write(text, bold, BODY, MARGIN, WIDTH, Color.BLACK);
        }

        void paragraph(String text) throws IOException {
            write(text, regular, BODY, MARGIN, WIDTH, Color.BLACK);
        }

        /** The signature image (when sent) above the name, at the right. */
        void signature(String name, byte[] sign) throws IOException {
            PDImageXObject image = image(sign, "signature");
            room(90);
            y -= 20;
            if (image != null) {
                fit(image, MARGIN + WIDTH - 140, y - 50, 140, 50);
            }
            y -= 55;
            write(name, bold, BODY, MARGIN + WIDTH - 140, 140, Color.BLACK);
        }

        void close() throws IOException {
            out.close();
        }

        private PDImageXObject image(byte[] bytes, String name) {
            if (bytes.length == 0) {
                return null;
            }
            try {
                return PDImageXObject.createFromByteArray(doc, bytes, name);
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        private void fit(PDImageXObject image, float x, float yBottom, float w, float h) throws IOException {
            float scale = Math.min(w / image.getWidth(), h / image.getHeight());
            float iw = image.getWidth() * scale;
            float ih = image.getHeight() * scale;
            out.drawImage(image, x, yBottom + (h - ih), iw, ih);
        }

        private void rule(float at, float width) throws IOException {
            out.setStrokingColor(color);
            out.setLineWidth(width);
            out.moveTo(MARGIN, at);
            out.lineTo(MARGIN + WIDTH, at);
            out.stroke();
        }

        /** Wrapped lines of text; characters the font can't show become '?'. */
        private void write(String text, PDFont font, float size, float x, float width, Color ink) throws IOException {
            if (text == null || text.trim().isEmpty()) {
                return;
            }
            for (String paragraph : text.split("\r?\n")) {
                StringBuilder line = new StringBuilder();
                for (String word : clean(paragraph, font).split(" +")) {
                    String next = line.length() == 0 ? word : line + " " + word;
                    if (line.length() > 0 && font.getStringWidth(next) / 1000 * size > width) {
                        show(line.toString(), font, size, x, ink);
                        line = new StringBuilder(word);
                    } else {
                        line = new StringBuilder(next);
                    }
                }
                show(line.toString(), font, size, x, ink);
            }
        }

        private void show(String line, PDFont font, float size, float x, Color ink) throws IOException {
            room(size * 1.4f);
            y -= size * 1.4f;
            out.beginText();
            out.setNonStrokingColor(ink);
            out.setFont(font, size);
            out.newLineAtOffset(x, y);
            out.showText(line);
            out.endText();
        }

        private static String clean(String text, PDFont font) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                try {
                    font.encode(String.valueOf(c));
                    out.append(c);
                } catch (IOException | IllegalArgumentException e) {
                    out.append(Character.isWhitespace(c) ? ' ' : '?');
                }
            }
            return out.toString();
        }
    }
}
