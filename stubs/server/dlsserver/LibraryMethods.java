/*
 * The replacement server's library methods: the categories, a category's books found by a term, a
 * book's description, reserving a copy at a location, and the user's loans. libraryBooks holds the
 * books with their copies per location (Primerci), libraryLocations the locations and the
 * institution each belongs to, libraryReservations the reservations made, libraryLoans the loans
 * (made PreDana days ago for days days). Answers come in the library's {greska, poruka, response}.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class LibraryMethods {

    private final StubServer server;

    LibraryMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("BibliotekaServis.vratiKategorije", this::vratiKategorije);
        server.register("BibliotekaServis.getListaKnjigaPoKategorijama", this::getListaKnjigaPoKategorijama);
        server.register("BibliotekaServis.getDescriptionForBookId", this::getDescriptionForBookId);
        server.register("BibliotekaServis.rezervisi", this::rezervisi);
        server.register("BibliotekaServis.zaduzeneKnjige", this::zaduzeneKnjige);
    }

    private static JsonObject answer(JsonElement response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("greska", false);
        answer.add("response", response);
        return answer;
    }

    private static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("greska", true);
        answer.addProperty("poruka", message);
        return answer;
    }

    // BibliotekaServis.vratiKategorije: the categories, [{Name, Uid}].
    private JsonElement vratiKategorije(Request request) throws RpcError {
        request.requireUser();
        return answer(server.table("libraryCategories"));
    }

    /** Free copies of the book at the location: its copies there less the reservations made. */
    private int available(JsonObject book, JsonObject copies) {
        int available = copies.get("Broj").getAsInt();
        for (JsonElement element : server.table("libraryReservations")) {
            JsonObject reservation = element.getAsJsonObject();
            if (reservation.get("uidKnj").getAsString().equals(book.get("Uid").getAsString())
                    && reservation.get("uidLok").equals(copies.get("UidLokacija"))) {
                available--;
            }
        }
        return available;
    }

    // BibliotekaServis.getListaKnjigaPoKategorijama: data[params][0][UIDKategorije], [pojam]; the
    // category's books whose title or author holds the term (any case), each with its locations
    // grouped by institution (LiteraturaUstanove.Ustanove.Ustanova[].Lokacije.Lokacija[]); no
    // book found gives no response.
    private JsonElement getListaKnjigaPoKategorijama(Request request) throws RpcError {
        request.requireUser();
        String term = request.first("data[params][0][pojam]") == null ? "" : request.first("data[params][0][pojam]").toLowerCase(Locale.ROOT);
        JsonArray books = new JsonArray();
        for (JsonElement element : server.table("libraryBooks")) {
            JsonObject book = element.getAsJsonObject();
            if (!book.get("UIDKategorije").getAsString().equals(request.first("data[params][0][UIDKategorije]"))
                    || !(book.get("Name").getAsString() + " " + book.get("Author").getAsString()).toLowerCase(Locale.ROOT).contains(term)) {
                continue;
            }
            Map<String, JsonObject> institutions = new LinkedHashMap<>();
            for (JsonElement copiesElement : book.getAsJsonArray("Primerci")) {
                JsonObject copies = copiesElement.getAsJsonObject();
                JsonObject place = server.find("libraryLocations", "Uid", copies.get("UidLokacija").getAsString());
                JsonObject institution = institutions.computeIfAbsent(place.get("IDUstanova").getAsString(), id -> {
                    JsonObject row = new JsonObject();
                    row.add("Id", place.get("IDUstanova"));
                    row.add("Naziv", place.get("Ustanova"));
                    JsonObject locations = new JsonObject();
                    locations.add("Lokacija", new JsonArray());
                    row.add("Lokacije", locations);
                    return row;
                });
                JsonObject location = new JsonObject();
                int available = available(book, copies);
                location.addProperty("BrojDostupnihPrimeraka", available);
                location.add("BrojPrimeraka", copies.get("Broj"));
                location.addProperty("JeSlobodno", available > 0);
                location.add("Naziv", place.get("Naziv"));
                location.add("UidKlijentLokacija", place.get("Uid"));
                institution.getAsJsonObject("Lokacije").getAsJsonArray("Lokacija").add(location);
            }
            JsonArray institutionList = new JsonArray();
            institutions.values().forEach(institutionList::add);
            JsonObject institutionsWrapper = new JsonObject();
            institutionsWrapper.add("Ustanova", institutionList);
            JsonObject literature = new JsonObject();
            literature.add("Id", book.get("Id"));
            literature.add("Naslov", book.get("Name"));
            literature.add("Ustanove", institutionsWrapper);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Id", "Name", "Author", "Publisher", "Type", "Uid"}) {
                row.add(key, book.get(key));
            }
            row.add("LiteraturaUstanove", literature);
            books.add(row);
        }
        return books.isEmpty() ? answer(null) : answer(books);
    }

    // BibliotekaServis.getDescriptionForBookId: data[params][0][id] = book id; its description.
    private JsonElement getDescriptionForBookId(Request request) throws RpcError {
        request.requireUser();
        JsonObject book = server.find("libraryBooks", "Id", request.first("data[params][0][id]"));
        return book == null ? refusal("No such book.") : answer(book.get("Opis"));
    }

    // BibliotekaServis.rezervisi: data[params][0][uidKnj] = book, [uidLok] = location; reserves a
    // free copy of the book there for the user, refused when none is free.
    private JsonElement rezervisi(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String bookUid = request.first("data[params][0][uidKnj]");
        String locationUid = request.first("data[params][0][uidLok]");
        JsonObject book = server.find("libraryBooks", "Uid", bookUid);
        JsonObject copies = null;
        for (JsonElement element : book == null ? new JsonArray() : book.getAsJsonArray("Primerci")) {
            copies = element.getAsJsonObject().get("UidLokacija").getAsString().equals(locationUid) ? element.getAsJsonObject() : copies;
        }
        if (copies == null) {
            return refusal("This book is not kept at this location.");
        }
        if (available(book, copies) <= 0) {
            return refusal("No copy of this book is free at this location.");
        }
        JsonObject reservation = new JsonObject();
        reservation.add("IDKorisnik", user.get("ID"));
        reservation.addProperty("uidKnj", bookUid);
        reservation.addProperty("uidLok", locationUid);
        server.table("libraryReservations").add(reservation);
        return answer(new JsonPrimitive("The book is reserved for you at "
                + server.find("libraryLocations", "Uid", locationUid).get("Naziv").getAsString() + "."));
    }

    // BibliotekaServis.zaduzeneKnjige: the user's loans, [{literatureName, loanDate, returnDate
    // (yyyy-MM-dd), days, uidLiterature, uidLiteratureCopy, serialNumber, isExpired (the return
    // date has passed), daysOverdue}].
    private JsonElement zaduzeneKnjige(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        LocalDate today = LocalDate.now();
        JsonArray loans = new JsonArray();
        for (JsonElement element : server.table("libraryLoans")) {
            JsonObject loan = element.getAsJsonObject();
            if (loan.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
                continue;
            }
            LocalDate loanDate = today.minusDays(loan.get("PreDana").getAsLong());
            LocalDate returnDate = loanDate.plusDays(loan.get("days").getAsLong());
            JsonObject row = new JsonObject();
            row.add("literatureName", server.find("libraryBooks", "Uid", loan.get("uidLiterature").getAsString()).get("Name"));
            row.addProperty("loanDate", loanDate.toString());
            row.addProperty("returnDate", returnDate.toString());
            for (String key : new String[]{"days", "uidLiterature", "uidLiteratureCopy", "serialNumber"}) {
                row.add(key, loan.get(key));
            }
            row.addProperty("isExpired", returnDate.isBefore(today));
            row.addProperty("daysOverdue", Math.max(0, ChronoUnit.DAYS.between(returnDate, today)));
            loans.add(row);
        }
        return loans;
    }
}
