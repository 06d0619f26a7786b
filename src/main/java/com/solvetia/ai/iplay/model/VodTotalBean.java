/*
 * Gson model of a genre listing: the top level holds an adult string plus a MovieBean and a
 * SeriesBean, and each bean holds one String per genre key. With a default Gson instance a field
 * is filled from the key spelled exactly like the field name, unless a @SerializedName annotation
 * names the key, which is needed for keys holding a space or hyphen such as "All Genres" or
 * "Sci-Fi". A key absent from the input leaves its field null, and input keys with no matching
 * field are ignored. The accessors only read or write fields and play no part in the mapping.
 */
package com.solvetia.ai.iplay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The three fields are read from the keys adult, movie and series, matching the field names.
 */
public class VodTotalBean {

    /**
     * Kept as a String, so its text is stored unparsed and any meaning is left to callers.
     */
    private String adult;
    /**
     * Null when the input has no movie object, so callers must check before reading any genre.
     */
    private MovieBean movie;
    private SeriesBean series;

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }

    public MovieBean getMovie() {
        return movie;
    }

    public void setMovie(MovieBean movie) {
        this.movie = movie;
    }

    public SeriesBean getSeries() {
        return series;
    }

    public void setSeries(SeriesBean series) {
        this.series = series;
    }

    /**
     * MovieBean and SeriesBean each hold 28 String fields; MovieBean alone has Christmas,
     * Film-Noir and Superhero, while SeriesBean alone has Game-Show, Reality and Talk-Show, and
     * the two share no supertype.
     */
    public static class MovieBean {
        /**
         * All Genres : All Genres
         * Action : Action
         * Adventure : Adventure
         * Animation : Animation
         * Biography : Biography
         * Christmas : Christmas
         * Comedy : Comedy
         * Crime : Crime
         * Documentary : Documentary
         * Drama : Drama
         * Family : Family
         * Fantasy : Fantasy
         * Film-Noir : Film-Noir
         * History : History
         * Horror : Horror
         * Music : Music
         * Musical : Musical
         * Mystery : Mystery
         * News : News
         * New Release : New Release
         * Romance : Romance
         * Sci-Fi : Sci-Fi
         * Short : Short
         * Sport : Sport
         * Superhero : Superhero
         * Thriller : Thriller
         * War : War
         * Western : Western
         */

        @SerializedName("All Genres")
        private String allGenres;
        /**
         * Plain fields such as Action carry no annotation, so their key is the field name with its
         * capital letter; renaming Action to action would make the key "Action" stop matching and
         * leave the field null.
         */
        private String Action;
        private String Adventure;
        private String Animation;
        private String Biography;
        private String Christmas;
        private String Comedy;
        private String Crime;
        private String Documentary;
        private String Drama;
        private String Family;
        private String Fantasy;
        /**
         * The annotation maps the hyphenated key "Film-Noir", which cannot be a Java identifier,
         * onto FilmNoir; the getter and setter names have no effect on this.
         */
        @SerializedName("Film-Noir")
        private String FilmNoir;
        private String History;
        private String Horror;
        private String Music;
        private String Musical;
        private String Mystery;
        private String News;
        /**
         * Maps the key "New Release" with its space; the field name newRelease alone would not
         * match it.
         */
        @SerializedName("New Release")
        private String newRelease;
        private String Romance;
        /**
         * Maps "Sci-Fi" onto SciFi; without the annotation that key would find no field and SciFi
         * would stay null.
         */
        @SerializedName("Sci-Fi")
        private String SciFi;
        /**
         * A field named Short clashes neither with the keyword short nor with java.lang.Short, and
         * the key "Short" matches it directly.
         */
        private String Short;
        private String Sport;
        private String Superhero;
        private String Thriller;
        private String War;
        private String Western;

        /**
         * Returns the "All Genres" value; this accessor name has no tie to the key, so it can be
         * renamed without touching the mapping, whereas renaming or dropping the field annotation
         * would.
         */
        public String get_$AllGenres187() {
            return allGenres;
        }

        public void set_$AllGenres187(String allGenres) {
            this.allGenres = allGenres;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getAdventure() {
            return Adventure;
        }

        public void setAdventure(String Adventure) {
            this.Adventure = Adventure;
        }

        public String getAnimation() {
            return Animation;
        }

        public void setAnimation(String Animation) {
            this.Animation = Animation;
        }

        public String getBiography() {
            return Biography;
        }

        public void setBiography(String Biography) {
            this.Biography = Biography;
        }

        public String getChristmas() {
            return Christmas;
        }

        public void setChristmas(String Christmas) {
            this.Christmas = Christmas;
        }

        public String getComedy() {
            return Comedy;
        }

        public void setComedy(String Comedy) {
            this.Comedy = Comedy;
        }

        public String getCrime() {
            return Crime;
        }

        public void setCrime(String Crime) {
            this.Crime = Crime;
        }

        public String getDocumentary() {
            return Documentary;
        }

        public void setDocumentary(String Documentary) {
            this.Documentary = Documentary;
        }

        public String getDrama() {
            return Drama;
        }

        public void setDrama(String Drama) {
            this.Drama = Drama;
        }

        public String getFamily() {
            return Family;
        }

        public void setFamily(String Family) {
            this.Family = Family;
        }

        public String getFantasy() {
            return Fantasy;
        }

        public void setFantasy(String Fantasy) {
            this.Fantasy = Fantasy;
        }

        public String getFilmNoir() {
            return FilmNoir;
        }

        public void setFilmNoir(String FilmNoir) {
            this.FilmNoir = FilmNoir;
        }

        public String getHistory() {
            return History;
        }

        public void setHistory(String History) {
            this.History = History;
        }

        public String getHorror() {
            return Horror;
        }

        public void setHorror(String Horror) {
            this.Horror = Horror;
        }

        public String getMusic() {
            return Music;
        }

        public void setMusic(String Music) {
            this.Music = Music;
        }

        public String getMusical() {
            return Musical;
        }

        public void setMusical(String Musical) {
            this.Musical = Musical;
        }

        public String getMystery() {
            return Mystery;
        }

        public void setMystery(String Mystery) {
            this.Mystery = Mystery;
        }

        public String getNews() {
            return News;
        }

        public void setNews(String News) {
            this.News = News;
        }

        /**
         * Returns the "New Release" value; as with get_$AllGenres187, the mapping rests on the
         * field annotation, not on this name.
         */
        public String get_$NewRelease299() {
            return newRelease;
        }

        public void set_$NewRelease299(String newRelease) {
            this.newRelease = newRelease;
        }

        public String getRomance() {
            return Romance;
        }

        public void setRomance(String Romance) {
            this.Romance = Romance;
        }

        public String getSciFi() {
            return SciFi;
        }

        public void setSciFi(String SciFi) {
            this.SciFi = SciFi;
        }

        public String getShort() {
            return Short;
        }

        public void setShort(String Short) {
            this.Short = Short;
        }

        public String getSport() {
            return Sport;
        }

        public void setSport(String Sport) {
            this.Sport = Sport;
        }

        public String getSuperhero() {
            return Superhero;
        }

        public void setSuperhero(String Superhero) {
            this.Superhero = Superhero;
        }

        public String getThriller() {
            return Thriller;
        }

        public void setThriller(String Thriller) {
            this.Thriller = Thriller;
        }

        public String getWar() {
            return War;
        }

        public void setWar(String War) {
            this.War = War;
        }

        public String getWestern() {
            return Western;
        }

        public void setWestern(String Western) {
            this.Western = Western;
        }
    }

    /**
     * Read from the series key, with the same layout and mapping rules as MovieBean but its own
     * genre set, so a genre added to one bean is not seen in the other.
     */
    public static class SeriesBean {
        /**
         * All Genres : All Genres
         * Action : Action
         * Adventure : Adventure
         * Animation : Animation
         * Biography : Biography
         * Comedy : Comedy
         * Crime : Crime
         * Documentary : Documentary
         * Drama : Drama
         * Family : Family
         * Fantasy : Fantasy
         * Game-Show : Game-Show
         * History : History
         * Horror : Horror
         * Music : Music
         * Musical : Musical
         * Mystery : Mystery
         * News : News
         * New Release : New Release
         * Reality : Reality
         * Romance : Romance
         * Sci-Fi : Sci-Fi
         * Short : Short
         * Sport : Sport
         * Talk-Show : Talk-Show
         * Thriller : Thriller
         * War : War
         * Western : Western
         */

        @SerializedName("All Genres")
        private String allGenres;
        private String Action;
        private String Adventure;
        private String Animation;
        private String Biography;
        private String Comedy;
        private String Crime;
        private String Documentary;
        private String Drama;
        private String Family;
        private String Fantasy;
        /**
         * Maps "Game-Show" onto GameShow, since the hyphen rules out a plain field name.
         */
        @SerializedName("Game-Show")
        private String GameShow;
        private String History;
        private String Horror;
        private String Music;
        private String Musical;
        private String Mystery;
        private String News;
        @SerializedName("New Release")
        private String newRelease;
        private String Reality;
        private String Romance;
        @SerializedName("Sci-Fi")
        private String SciFi;
        private String Short;
        private String Sport;
        /**
         * Maps "Talk-Show" onto TalkShow; like the other hyphenated keys, it stays null if the
         * annotation is removed.
         */
        @SerializedName("Talk-Show")
        private String TalkShow;
        private String Thriller;
        private String War;
        private String Western;

        /**
         * Reads the "All Genres" value of the series object; its name differs from MovieBean's
         * get_$AllGenres187, so code reading both beans must call each by its own name.
         */
        public String get_$AllGenres177() {
            return allGenres;
        }

        public void set_$AllGenres177(String allGenres) {
            this.allGenres = allGenres;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getAdventure() {
            return Adventure;
        }

        public void setAdventure(String Adventure) {
            this.Adventure = Adventure;
        }

        public String getAnimation() {
            return Animation;
        }

        public void setAnimation(String Animation) {
            this.Animation = Animation;
        }

        public String getBiography() {
            return Biography;
        }

        public void setBiography(String Biography) {
            this.Biography = Biography;
        }

        public String getComedy() {
            return Comedy;
        }

        public void setComedy(String Comedy) {
            this.Comedy = Comedy;
        }

        public String getCrime() {
            return Crime;
        }

        public void setCrime(String Crime) {
            this.Crime = Crime;
        }

        public String getDocumentary() {
            return Documentary;
        }

        public void setDocumentary(String Documentary) {
            this.Documentary = Documentary;
        }

        public String getDrama() {
            return Drama;
        }

        public void setDrama(String Drama) {
            this.Drama = Drama;
        }

        public String getFamily() {
            return Family;
        }

        public void setFamily(String Family) {
            this.Family = Family;
        }

        public String getFantasy() {
            return Fantasy;
        }

        public void setFantasy(String Fantasy) {
            this.Fantasy = Fantasy;
        }

        public String getGameShow() {
            return GameShow;
        }

        public void setGameShow(String GameShow) {
            this.GameShow = GameShow;
        }

        public String getHistory() {
            return History;
        }

        public void setHistory(String History) {
            this.History = History;
        }

        public String getHorror() {
            return Horror;
        }

        public void setHorror(String Horror) {
            this.Horror = Horror;
        }

        public String getMusic() {
            return Music;
        }

        public void setMusic(String Music) {
            this.Music = Music;
        }

        public String getMusical() {
            return Musical;
        }

        public void setMusical(String Musical) {
            this.Musical = Musical;
        }

        public String getMystery() {
            return Mystery;
        }

        public void setMystery(String Mystery) {
            this.Mystery = Mystery;
        }

        public String getNews() {
            return News;
        }

        public void setNews(String News) {
            this.News = News;
        }

        /**
         * Returns the "New Release" value of the series object; it is named get_$NewRelease292
         * here and get_$NewRelease299 in MovieBean, with the same role in both.
         */
        public String get_$NewRelease292() {
            return newRelease;
        }

        public void set_$NewRelease292(String newRelease) {
            this.newRelease = newRelease;
        }

        /**
         * Reality exists only in SeriesBean, so a "Reality" key inside the movie object is
         * ignored.
         */
        public String getReality() {
            return Reality;
        }

        public void setReality(String Reality) {
            this.Reality = Reality;
        }

        public String getRomance() {
            return Romance;
        }

        public void setRomance(String Romance) {
            this.Romance = Romance;
        }

        public String getSciFi() {
            return SciFi;
        }

        public void setSciFi(String SciFi) {
            this.SciFi = SciFi;
        }

        public String getShort() {
            return Short;
        }

        public void setShort(String Short) {
            this.Short = Short;
        }

        public String getSport() {
            return Sport;
        }

        public void setSport(String Sport) {
            this.Sport = Sport;
        }

        /**
         * Returns the Talk-Show value, which is null when the series object lacks that key.
         */
        public String getTalkShow() {
            return TalkShow;
        }

        public void setTalkShow(String TalkShow) {
            this.TalkShow = TalkShow;
        }

        public String getThriller() {
            return Thriller;
        }

        public void setThriller(String Thriller) {
            this.Thriller = Thriller;
        }

        public String getWar() {
            return War;
        }

        public void setWar(String War) {
            this.War = War;
        }

        public String getWestern() {
            return Western;
        }

        /**
         * Stores any String, null included, with no check against the genre label.
         */
        public void setWestern(String Western) {
            this.Western = Western;
        }
    }
}
